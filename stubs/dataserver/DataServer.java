/* Stand-in for the data server that RemoteQueries queries, which cannot be had here. It serves the
 * three queries and the image files from a data folder (perennials.xml, companies.xml, images/) on
 * this machine's loopback address. Image and logo paths given relative in the data are served as
 * URLs on this server; the last-change date is when the folder's perennials.xml last changed. */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataServer {

  private static final Pattern IMAGE_PATH =
      Pattern.compile("<(App_Bild_mini|App_Bild|Firmenlogo_Pfad)>(?!https?:)([^<]*)</");

  /** Starts serving the folder on the given port (0: any free port). */
  public static HttpServer start(final File data, int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> answer(exchange, data));
    server.start();
    return server;
  }

  /** Arguments: the data folder (default stubs/data) and the port (default 8080). */
  public static void main(String[] args) throws IOException {
    HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/data"),
        args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    System.out.println("Data server at http://127.0.0.1:" + server.getAddress().getPort());
  }

  private static void answer(HttpExchange exchange, File data) throws IOException {
    String path = exchange.getRequestURI().getPath();
    File perennials = new File(data, "perennials.xml");
    byte[] body = null;
    String type = "text/xml; charset=UTF-8";
    if (path.equals("/queries/q_get_Etiketten_AppDaten/data.xml") && perennials.isFile()) {
      body = withServerUrls(perennials, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
    } else if (path.equals("/queries/q_get_FirmenKunden/data.xml") && new File(data, "companies.xml").isFile()) {
      body = withServerUrls(new File(data, "companies.xml"), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
    } else if (path.equals("/queries/q_get_Etiketten_lastChanged/data.xml") && perennials.isFile()) {
      String lastChanged = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(perennials.lastModified()));
      body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><dataroot><q_get_Etiketten_lastChanged><dT_lastChanged>"
          + lastChanged + "</dT_lastChanged></q_get_Etiketten_lastChanged></dataroot>").getBytes(StandardCharsets.UTF_8);
    } else if (path.startsWith("/images/") && !path.contains("..") && new File(data, path).isFile()) {
      body = Files.readAllBytes(new File(data, path).toPath());
      type = "image/png";
    }
    if (body == null) {
      exchange.sendResponseHeaders(404, -1);
    } else {
      exchange.getResponseHeaders().set("Content-Type", type);
      exchange.sendResponseHeaders(200, body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
    }
    exchange.close();
  }

  private static byte[] withServerUrls(File file, String base) throws IOException {
    String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    Matcher matcher = IMAGE_PATH.matcher(xml);
    StringBuffer served = new StringBuffer();
    while (matcher.find())
      matcher.appendReplacement(served, Matcher.quoteReplacement("<" + matcher.group(1) + ">" + base + matcher.group(2) + "</"));
    matcher.appendTail(served);
    return served.toString().getBytes(StandardCharsets.UTF_8);
  }
}
