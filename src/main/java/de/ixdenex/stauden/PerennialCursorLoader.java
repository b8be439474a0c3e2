/*
 * Carries one search request from the constructor to queryCursor. The request is six filter lists
 * plus the German and botanical name terms. queryCursor passes them unchanged to
 * PerennialDatabase.searchPerennials. The fields are set only at construction, so a different
 * search needs a new loader. The lists are stored as references, so changes the caller makes to
 * them later are seen by the next query.
 */
package de.ixdenex.stauden;

import android.content.Context;
import android.database.Cursor;

import de.ixdenex.stauden.database.PerennialDatabase;

import java.util.ArrayList;

/**
 * Loads the perennial search cursor for the selected filters and the German and botanical names.
 */
public final class PerennialCursorLoader extends CursorAsyncLoader {
	/**
	 * The empty lists and strings set here are always replaced in the constructor, which stores
	 * whatever the caller passes, null included.
	 */
	private ArrayList<CharSequence> usageFilters = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> flowerColorFilters = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> heydayFilters = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> leafColorFilters = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> heightFilters = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> locationFilters = new ArrayList<CharSequence>();
	private String germanName = "";
	private String botanicalName = "";

	public PerennialCursorLoader(final Context context,
			final ArrayList<CharSequence> usageFilters,
			final ArrayList<CharSequence> flowerColorFilters,
			final ArrayList<CharSequence> heydayFilters,
			final ArrayList<CharSequence> leafColorFilters,
			final ArrayList<CharSequence> heightFilters,
			final ArrayList<CharSequence> locationFilters, final String germanName,
			final String botanicalName) {
		super(context);
		this.usageFilters = usageFilters;
		this.flowerColorFilters = flowerColorFilters;
		this.heydayFilters = heydayFilters;
		this.leafColorFilters = leafColorFilters;
		this.heightFilters = heightFilters;
		this.locationFilters = locationFilters;
		this.germanName = germanName;
		this.botanicalName = botanicalName;
	}

	@Override
	protected Cursor queryCursor() {
		// The argument order must match searchPerennials: usage, flower colour, heyday, leaf
		// colour, height, location, then the two names.
		return PerennialDatabase.getInstance().searchPerennials(
				usageFilters, flowerColorFilters, heydayFilters,
				leafColorFilters, heightFilters, locationFilters, germanName,
				botanicalName);
	}
}
