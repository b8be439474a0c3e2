package de.ixdenex.stauden;

import android.content.Context;
import android.database.Cursor;

import de.ixdenex.stauden.database.PerennialDatabase;

import java.util.ArrayList;

/**
 * Loads the perennial search cursor for the selected filters, name query and sort column.
 */
public final class PerennialCursorLoader extends CursorAsyncLoader {
	private ArrayList<String> selectedCategories = new ArrayList<String>();
	private ArrayList<String> selectedLocations = new ArrayList<String>();
	private ArrayList<String> selectedColors = new ArrayList<String>();
	private ArrayList<String> selectedHeights = new ArrayList<String>();
	private ArrayList<String> selectedUsages = new ArrayList<String>();
	private ArrayList<String> selectedBloomTimes = new ArrayList<String>();
	private String nameQuery = "";
	private String sortColumn = "";

	public PerennialCursorLoader(final Context context,
			final ArrayList<String> selectedCategories,
			final ArrayList<String> selectedLocations,
			final ArrayList<String> selectedColors,
			final ArrayList<String> selectedHeights,
			final ArrayList<String> selectedUsages,
			final ArrayList<String> selectedBloomTimes, final String nameQuery,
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
