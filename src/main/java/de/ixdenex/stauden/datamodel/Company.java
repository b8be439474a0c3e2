/*
 * Plain holder for a merchant's name, address, website, map coordinates and logo path; every field
 * starts empty or zero.
 */
package de.ixdenex.stauden.datamodel;

/**
 * A merchant shown on the map.
 */
public final class Company
{
	public String name = "";
	public String street = "";
	public String zipCode = "";
	public String city = "";
	public String website = "";
	public double latitude = 0;
	public double longitude = 0;
	public String logoPath = "";
}
