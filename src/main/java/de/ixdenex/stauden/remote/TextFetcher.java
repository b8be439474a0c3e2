/*
 * Fetches text over a plain URL connection, one blocking request for each fetch call, from a URL
 * fixed when the fetcher is built.
 */
package de.ixdenex.stauden.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class TextFetcher {

  private String textUrl = "";

  public TextFetcher(String textUrl) {
    this.textUrl = textUrl;
  }

  /**
   * Returns the text at the URL read as UTF-8, or null on any IOException, including a malformed
   * URL.
   */
  public final String fetch() {
    String text = null;
    try {
      URL url = new URL(textUrl);
      URLConnection urlConnection = url.openConnection();
      urlConnection.connect();
      InputStream inputStream = urlConnection.getInputStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream, so bodies of
      // any length are collected.
      for (int n = inputStream.read(buffer); n != -1; n = inputStream.read(buffer)) {
        bytes.write(buffer, 0, n);
      }
      inputStream.close();
      // Decoding waits until all bytes are in, so a multi-byte character split across two chunks
      // still decodes whole.
      text = bytes.toString("UTF-8");
    } catch (IOException e) {
    }

    return text;
  }

}
