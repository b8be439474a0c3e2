/*
 * Fetches three XML documents from the data server and turns each into data through XmlDataParser:
 * a label list, a company list and a last-changed date. Each loader joins server() with a fixed
 * query path, fetches the text with TextFetcher, and parses only a non-null, non-empty reply.
 */
package de.ixdenex.stauden.remote;

import de.ixdenex.stauden.xml.XmlDataParser;

import java.util.ArrayList;
import java.util.Date;

public final class RemoteQueries {

  /**
   * The paths are relative and get their server prefix from server() on each call, so changing the
   * system property redirects later loads.
   */
  private static String tagsUrl = "/queries/q_get_Etiketten_AppDaten/data.xml?@key=YOUR_API_KEY";
  private static String companiesUrl = "/queries/q_get_FirmenKunden/data.xml?@key=YOUR_API_KEY";
  private static String lastChangedUrl = "/queries/q_get_Etiketten_lastChanged/data.xml?@key=YOUR_API_KEY";

  /**
   * The data server, read at each query: the system property stauden.server, else the app's own
   * server.
   */
  private static String server() {
    return System.getProperty("stauden.server", "https://data.example");
  }

  public static ArrayList loadTags() {
    ArrayList tags = new ArrayList();
    TextFetcher textFetcher = new TextFetcher(server() + tagsUrl);
    String tagsXml = textFetcher.fetch();
    // A null or empty reply leaves the empty list, so callers cannot tell a failed fetch from a
    // reply with no labels.
    if (tagsXml != null && !tagsXml.equals(""))
      tags = new XmlDataParser(tagsXml).parseLabels();
    return tags;
  }

  public static ArrayList loadCompanies() {
    ArrayList companies = new ArrayList();
    TextFetcher textFetcher = new TextFetcher(server() + companiesUrl);
    String companiesXml = textFetcher.fetch();
    // As with labels, an empty or null reply yields an empty list rather than null.
    if (companiesXml != null && !companiesXml.equals(""))
      companies = new XmlDataParser(companiesXml).parseCompanies();
    return companies;
  }

  public static Date loadLastChanged() {
    // Stays null unless a non-empty reply was fetched and parsed.
    Date date = null;
    TextFetcher textFetcher = new TextFetcher(server() + lastChangedUrl);
    String lastChangedXml = textFetcher.fetch();
    if (lastChangedXml != null && !lastChangedXml.equals(""))
      date = new XmlDataParser(lastChangedXml).parseLastChanged();
    return date;
  }

}
