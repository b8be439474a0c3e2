/*
 * Pull-parses XML from a raw resource or a string into lists of Perennial or Company records, or
 * into a last-changed date. Each constructor sets up one namespace-aware XmlPullParser on its
 * source. A parse method then consumes that parser to the end, or up to the first dT_lastChanged,
 * so each instance serves one parse call. The list parsers follow one pattern: a record starts at
 * its row element, each child end tag copies the last text seen into a field, and the row end tag
 * appends the record.
 */
package de.ixdenex.stauden.xml;

import android.content.Context;

import de.ixdenex.stauden.R;
import de.ixdenex.stauden.datamodel.Company;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlDataParser
{
	private XmlPullParserFactory factory;
	private XmlPullParser parser;
	
	
	public XmlDataParser(Context context, int resId)
	{
		// If factory setup fails, the error is only printed and parser stays null, so a later
		// parse call throws NullPointerException, which its catches do not cover.
		InputStream in = context.getResources().openRawResource(resId);
		try
		{
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// UTF-8 decoding is needed for the umlauts in tag names such as Blütenfarbe to match
			// the comparisons below.
			parser.setInput(in, "UTF-8");
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public XmlDataParser(String value)
	{
		try
		{
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// A Reader already supplies characters, so no encoding is given.
			parser.setInput(new StringReader(value));
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public final ArrayList parseLabels()
	{
		ArrayList items = new ArrayList();
		// This first object only receives field tags that appear before the first row element and
		// is never added to the list.
		Perennial item = new Perennial();
	
		try
		{
			int eventType = parser.getEventType();
			// Holds the text of the current element; emptied at each start tag, so an element with
			// no text receives "".
			String data = "";
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// getName is null for TEXT events and the document start, so it is dereferenced
				// only inside the tag branches.
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG)
				{
					data = "";
					if (tagName.equalsIgnoreCase("q_get_Etiketten_AppDaten"))
					{
						item = new Perennial();
					}
				}
				if (eventType == XmlPullParser.TEXT)
				{
					// For <Name_deutsch>Aster</Name_deutsch>, the start tag clears data, this
					// event sets "Aster", and the end tag copies it to germanName.
					data = parser.getText();
				}
				
				if (eventType == XmlPullParser.END_TAG)
				{
					if (tagName.equalsIgnoreCase("q_get_Etiketten_AppDaten"))
					{
						items.add(item);
						// After a row ends, item is null until the next row start tag, so a field
						// tag between rows would throw NullPointerException.
						item = null;
					}
					else
					{
						// Matching is case-insensitive, and tags not listed are skipped; each
						// _Text tag feeds a detail field and its short counterpart a search field,
						// as Blütenfarben_Text to detailFlowerColor and Blütenfarbe to
						// searchFlowerColor.
						if (tagName.equalsIgnoreCase("Name_deutsch"))
						{
							item.germanName = data;
						}
						else if (tagName.equalsIgnoreCase("Sortenname"))
						{
							item.botanicalName = data;
						}
						else if (tagName.equalsIgnoreCase("Blütenfarben_Text"))
						{
							item.detailFlowerColor = data;
						}
						else if (tagName.equalsIgnoreCase("Blütenfarbe"))
						{
							item.searchFlowerColor = data;
						}
						else if (tagName.equalsIgnoreCase("Blütezeiten_Text"))
						{
							item.detailHeyday = data;
						}
						else if (tagName.equalsIgnoreCase("Blütezeit"))
						{
							item.searchHeyday = data;
						}
						else if (tagName.equalsIgnoreCase("Blattfarben_Text"))
						{
							item.leafColor = data;
						}
						else if (tagName.equalsIgnoreCase("HöhenId_Bezeichnung"))
						{
							item.detailHeight = data;
						}
						else if (tagName.equalsIgnoreCase("Höhe"))
						{
							item.searchHeight = data;
						}
						else if (tagName.equalsIgnoreCase("Stück_pro_Quadratmeter"))
						{
							item.flowerPerSquareMeter = data;
						}
						else if (tagName.equalsIgnoreCase("Standorte_Text"))
						{
							item.detailLocation = data;
						}
						else if (tagName.equalsIgnoreCase("Standort"))
						{
							item.searchLocation = data;
						}
						else if (tagName.equalsIgnoreCase("Verwendungen_Text"))
						{
							item.usage = data;
						}
						else if (tagName.equalsIgnoreCase("Text"))
						{
							item.descriptionText = data;
						}
						else if (tagName.equalsIgnoreCase("App_Bild_mini"))
						{
							item.thumbnailUrl = data;
						}
						else if (tagName.equalsIgnoreCase("App_Bild"))
						{
							item.imageUrl = data;
						}
					}
				}
				
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			// Any parse error discards every record collected so far and returns an empty list.
			items = new ArrayList();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			items = new ArrayList();
		}

		return items;
	}
	
	
	public final ArrayList parseCompanies()
	{
		ArrayList items = new ArrayList();
		// Same pattern as parseLabels, with q_get_FirmenKunden as the row element.
		Company item = new Company();
	
		try
		{
			int eventType = parser.getEventType();
			String data = "";
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG)
				{
					data = "";
					if (tagName.equalsIgnoreCase("q_get_FirmenKunden"))
					{
						item = new Company();
					}
				}
				if (eventType == XmlPullParser.TEXT)
				{
					data = parser.getText();
				}
				
				if (eventType == XmlPullParser.END_TAG)
				{
					if (tagName.equalsIgnoreCase("q_get_FirmenKunden"))
					{
						items.add(item);
						item = null;
					}
					else
					{
						if (tagName.equalsIgnoreCase("Firmenname"))
						{
							item.name = data;
						}
						else if (tagName.equalsIgnoreCase("Strasse"))
						{
							item.street = data;
						}
						else if (tagName.equalsIgnoreCase("PLZ"))
						{
							item.zipCode = data;
						}
						else if (tagName.equalsIgnoreCase("Ort"))
						{
							item.city = data;
						}
						else if (tagName.equalsIgnoreCase("CountriesId_Bezeichnung"))
						{
							// no usage
						}
						else if (tagName.equalsIgnoreCase("Telefon"))
						{
							// no usage
						}
						else if (tagName.equalsIgnoreCase("Fax"))
						{
							// no usage
						}
						else if (tagName.equalsIgnoreCase("Email"))
						{
							// no usage
						}
						else if (tagName.equalsIgnoreCase("Website"))
						{
							item.website = data;
						}
						else if (tagName.equalsIgnoreCase("latitude"))
						{
							// An empty element keeps the default 0. Non-numeric text throws
							// NumberFormatException, which is not caught here and leaves the method.
							if (!data.equals("")) item.latitude = AppUtils.parseDouble(data);
						}
						else if (tagName.equalsIgnoreCase("longitude"))
						{
							if (!data.equals("")) item.longitude = AppUtils.parseDouble(data);
						}
						else if (tagName.equalsIgnoreCase("Firmenlogo_Pfad"))
						{
							item.logoPath = data;
						}
					}
				}
				
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			items = new ArrayList();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			items = new ArrayList();
		}

		return items;
	}

	
	public final Date parseLastChanged()
	{
		// Stays null when the tag never appears or its text does not parse.
		Date result = null;
		
		try
		{
			int eventType = parser.getEventType();
			String data = "";
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// Unlike the list parsers, data is never cleared at start tags, so an empty
				// dT_lastChanged element takes the text of an earlier element.
				String tagName = parser.getName();
				if (eventType == XmlPullParser.TEXT)
				{
					data = parser.getText();
				}
				
				if (eventType == XmlPullParser.END_TAG)
				{
					if (tagName.equalsIgnoreCase("dT_lastChanged"))
					{
						// A value shaped like YYYY-MM-DDThh:mm:ss.fff is cut at the first dot, and
						// its T becomes a space, giving the YYYY-MM-DD hh:mm:ss form parseDateTime
						// expects; text without a dot makes substring throw an exception that is
						// not caught here.
						String lastChanged = data.substring(0, data.indexOf("."));
						lastChanged = lastChanged.replace('T',  ' ');
						result = AppUtils.parseDateTime(lastChanged);
						// Stops at the first match and leaves the parser partway through the
						// document.
						break;
					}
				}
				
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}
}
