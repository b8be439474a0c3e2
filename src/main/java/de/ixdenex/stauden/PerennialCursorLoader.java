package de.ixdenex.stauden;

import android.content.Context;
import android.database.Cursor;

import de.ixdenex.stauden.database.PerennialDatabase;

import java.util.ArrayList;

/**
 * Loads the perennial search cursor for the selected filters, name query and sort column.
 */
public final class PerennialCursorLoader extends CursorAsyncLoader {
	private ArrayList<CharSequence> selectedCategories = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> selectedLocations = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> selectedColors = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> selectedHeights = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> selectedUsages = new ArrayList<CharSequence>();
	private ArrayList<CharSequence> selectedBloomTimes = new ArrayList<CharSequence>();
	private String nameQuery = "";
	private String sortColumn = "";

	public PerennialCursorLoader(final Context context,
			final ArrayList<CharSequence> selectedCategories,
			final ArrayList<CharSequence> selectedLocations,
			final ArrayList<CharSequence> selectedColors,
			final ArrayList<CharSequence> selectedHeights,
			final ArrayList<CharSequence> selectedUsages,
			final ArrayList<CharSequence> selectedBloomTimes, final String nameQuery,
			final String sortColumn) {
		super(context);
		// The lists are kept as passed, not copied. Changes the caller makes before queryCursor
		// runs reach the query, and null values are handed on unchecked.
		this.selectedCategories = selectedCategories;
		this.selectedLocations = selectedLocations;
		this.selectedColors = selectedColors;
		this.selectedHeights = selectedHeights;
		this.selectedUsages = selectedUsages;
		this.selectedBloomTimes = selectedBloomTimes;
		this.nameQuery = nameQuery;
		this.sortColumn = sortColumn;
	}

	@Override
	protected Cursor queryCursor() {
		return PerennialDatabase.getInstance().searchPerennials(
				selectedCategories, selectedLocations, selectedColors,
				selectedHeights, selectedUsages, selectedBloomTimes, nameQuery,
				sortColumn);
	}
}
