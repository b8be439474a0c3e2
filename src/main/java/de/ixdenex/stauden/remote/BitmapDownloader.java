/*
 * Downloads one image from the URL given at construction and decodes it into a Bitmap.
 */
package de.ixdenex.stauden.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class BitmapDownloader {

  private String imageUrl = "";

  public BitmapDownloader(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  /**
   * Returns null when the URL is malformed or any I/O step throws, since MalformedURLException is
   * an IOException, and also when BitmapFactory cannot decode the bytes.
   */
  public final Bitmap download() {
    Bitmap bitmap = null;
    try {
      URL url = new URL(imageUrl);
      URLConnection urlConnection = url.openConnection();
      urlConnection.connect();
      InputStream inputStream = urlConnection.getInputStream();
      // Buffering lets the decoder read the network stream in larger chunks.
      BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
      bitmap = BitmapFactory.decodeStream(bufferedInputStream);
      bufferedInputStream.close();
      inputStream.close();
    } catch (IOException e) {
    }

    return bitmap;
  }

}
