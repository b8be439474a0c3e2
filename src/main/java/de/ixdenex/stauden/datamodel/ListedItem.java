/*
 * Variant of NamedItem built from a name and description, with extra left empty.
 */
package de.ixdenex.stauden.datamodel;

import java.util.ArrayList;

public class ListedItem extends NamedItem
{
	public ListedItem(String name, String description, ArrayList labels)
	{
		super(name, "", description);
	}
}
