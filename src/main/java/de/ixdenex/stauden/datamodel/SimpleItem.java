/*
 * Variant of NamedItem set from a name and description only, so extra starts empty.
 */
package de.ixdenex.stauden.datamodel;

public class SimpleItem extends NamedItem
{
	public SimpleItem(String name, String description)
	{
		super(name, "", description);
	}
}
