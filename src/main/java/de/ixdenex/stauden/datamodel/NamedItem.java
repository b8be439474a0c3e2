/*
 * Plain holder of name, extra and description strings, which the item subclasses fill through
 * super.
 */
package de.ixdenex.stauden.datamodel;

public class NamedItem
{
	public String name = "";
	public String description = "";
	public String extra = "";
	
	
	public NamedItem(String name, String extra, String description)
	{
		this.name = name;
		this.extra = extra;
		this.description = description;
	}
}
