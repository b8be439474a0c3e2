package de.ixdenex.stauden.remote;

import de.ixdenex.stauden.xml.XmlDataParser;

import java.util.ArrayList;
import java.util.Date;

public final class RemoteQueries {

  private static String tagsUrl = "https://data.example/queries/q_get_Etiketten_AppDaten/data.xml?@key=YOUR_API_KEY";
  private static String companiesUrl = "https://data.example/queries/q_get_FirmenKunden/data.xml?@key=YOUR_API_KEY";
  private static String lastChangedUrl = "https://data.example/queries/q_get_Etiketten_lastChanged/data.xml?@key=YOUR_API_KEY";

  /**
   * Returns an empty list when the fetch yields null or an empty string, so callers cannot tell a
   * failed download from a source with no data.
   */
  public static ArrayList loadTags() {
    ArrayList tags = new ArrayList();
    TextFetcher textFetcher = new TextFetcher(tagsUrl);
    String tagsXml = textFetcher.fetch();
    if (tagsXml != null && !tagsXml.equals(""))
      tags = new XmlDataParser(tagsXml).parseLabels();
    return tags;
  }

  /**
   * Same empty-list rule as loadTags.
   */
  public static ArrayList loadCompanies() {
    ArrayList companies = new ArrayList();
    TextFetcher textFetcher = new TextFetcher(companiesUrl);
    String companiesXml = textFetcher.fetch();
    if (companiesXml != null && !companiesXml.equals(""))
      companies = new XmlDataParser(companiesXml).parseCompanies();
    return companies;
  }

  /**
   * Returns null instead of a date when nothing was fetched.
   */
  public static Date loadLastChanged() {
    Date date = null;
    TextFetcher textFetcher = new TextFetcher(lastChangedUrl);
    String lastChangedXml = textFetcher.fetch();
    if (lastChangedXml != null && !lastChangedXml.equals(""))
      date = new XmlDataParser(lastChangedXml).parseLastChanged();
    return date;
  }

}
