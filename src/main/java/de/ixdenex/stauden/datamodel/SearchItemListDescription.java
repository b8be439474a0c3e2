/*
 * Parcelable holder for the values chosen for one search criteria, the criteria's name and its row
 * in the search list, so it can be passed between screens. Objects are built either directly or
 * from a parcel.
 */
package de.ixdenex.stauden.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The stored values of one search criteria and the row of the search list they belong to.
 */
public final class SearchItemListDescription implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new SearchItemListDescriptionCreator();

	public ArrayList values;
	public String criteria;
	public int row;


	public SearchItemListDescription(ArrayList values, String criteria, int row)
	{
		this.values = values;
		this.criteria = criteria;
		this.row = row;
	}


	SearchItemListDescription(Parcel source)
	{
		// Fields are read in the order writeToParcel writes them (list, string, int); changing one
		// side alone misreads every later field.
		this(source.readArrayList(String.class.getClassLoader()), source.readString(), source.readInt());
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeList(values);
		dest.writeString(criteria);
		dest.writeInt(row);
	}
}
