package de.ixdenex.stauden.datamodel;

/**
 * One perennial as stored in the perennial table. The search fields hold the comma-separated
 * criteria values, the detail fields the texts shown on the detail screen.
 */
public final class Perennial
{
	public String germanName = "";
	public String botanicalName = "";
	public String searchFlowerColor = "";
	public String detailFlowerColor = "";
	public String searchHeyday = "";
	public String detailHeyday = "";
	public String leafColor = "";
	public String searchHeight = "";
	public String detailHeight = "";
	public String flowerPerSquareMeter = "";
	public String searchLocation = "";
	public String detailLocation = "";
	public String usage = "";
	public String descriptionText = "";
	public String thumbnailUrl = "";
	public String imageUrl = "";
}
