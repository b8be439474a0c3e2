/*
 * Holds a name and value string pair set at construction.
 */
package de.ixdenex.stauden.datamodel;

public final class Label
{
	public String name = "";
	public String value = "";
	
	
	public Label(int position, String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
