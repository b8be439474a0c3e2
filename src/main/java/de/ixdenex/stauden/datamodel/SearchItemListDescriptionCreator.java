/*
 * Parcelable creator that rebuilds SearchItemListDescription objects from a Parcel through their
 * Parcel constructor and allocates typed arrays of them for the framework.
 */
package de.ixdenex.stauden.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchItemListDescriptionCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source)
	{
		return new SearchItemListDescription(source);
	}


	@Override
	public final Object[] newArray(int size)
	{
		return new SearchItemListDescription[size];
	}
}
