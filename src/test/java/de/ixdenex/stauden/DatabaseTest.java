/*
 * Exercises PerennialDatabase's search filters, its four sort orders and its favourite calls
 * against three rows inserted before each test, on top of the empty tables AppTest leaves. The
 * search helper passes empty lists for the three criteria groups it does not vary. It returns the
 * germanname column in cursor order, so array comparisons check both which rows match and how they
 * are sorted.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The search and favourite rules of PerennialDatabase that the lists rest on.
 */
public class DatabaseTest extends AppTest {

	private final PerennialDatabase database = PerennialDatabase.getInstance();

	/**
	 * Fills only the fields the searches read; every other Perennial field keeps its empty
	 * default.
	 */
	private void insert(String germanName, String botanicalName, String usage, String flowerColor, String height) {
		Perennial perennial = new Perennial();
		perennial.germanName = germanName;
		perennial.botanicalName = botanicalName;
		perennial.usage = usage;
		perennial.searchFlowerColor = flowerColor;
		perennial.searchHeight = height;
		database.insertPerennial(perennial);
	}

	@Before
	public void insertPerennials() {
		// The rows differ in usage, colour and height, and one name holds an apostrophe, so each
		// assertion below can single out rows.
		insert("Elfenblume", "Epimedium x rubrum", "schattig", "rot, weiß", "bis 30 cm");
		insert("Kaukasus-Vergissmeinnicht", "Brunnera macrophylla", "halbschattig", "blau", "bis 30 cm");
		insert("Garten's Phlox", "Phlox paniculata", "Beet", "weiß", "über 60 cm");
	}

	private static ArrayList list(String... values) {
		return new ArrayList(Arrays.asList(values));
	}

	private String[] search(ArrayList usage, ArrayList flowerColor, ArrayList height, String germanName,
			String botanicalName) {
		Cursor cursor = database.searchPerennials(usage, flowerColor, list(), list(), height, list(), germanName,
				botanicalName);
		// Sized from getCount before iterating; a fresh cursor sits before the first row, so the
		// first moveToNext lands on index 0.
		String[] names = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++)
			names[i] = cursor.getString(cursor.getColumnIndex("germanname"));
		cursor.close();
		return names;
	}

	@Test
	public void searchOrsValuesOfAGroupAndAndsTheGroups() {
		// A fixed sort makes the expected arrays deterministic; order 2 lists Elfenblume before
		// Kaukasus-Vergissmeinnicht, as the sort test shows.
		PreferenceStore.getInstance().putInt("de.cubinea.stauden.sortperennial", 2);
		// OR within a group: Elfenblume (rot, weiß) and Kaukasus-Vergissmeinnicht (blau) match,
		// Phlox (weiß) does not.
		assertArrayEquals(new String[] { "Elfenblume", "Kaukasus-Vergissmeinnicht" },
				search(list(), list("rot", "blau"), list(), "", ""));
		// AND across groups: weiß matches Elfenblume and Phlox, bis 30 cm matches Elfenblume and
		// Kaukasus-Vergissmeinnicht, leaving only Elfenblume.
		assertArrayEquals(new String[] { "Elfenblume" }, search(list(), list("weiß"), list("bis 30 cm"), "", ""));
		// "schattig" matches only exactly, not inside "halbschattig"
		assertArrayEquals(new String[] { "Elfenblume" }, search(list("schattig"), list(), list(), "", ""));
		assertArrayEquals(new String[] { "Kaukasus-Vergissmeinnicht" }, search(list("halbschattig"), list(), list(), "", ""));
		// names match as substrings, a quote is taken as text
		assertArrayEquals(new String[] { "Kaukasus-Vergissmeinnicht" }, search(list(), list(), list(), "", "macro"));
		assertArrayEquals(new String[] { "Garten's Phlox" }, search(list(), list(), list(), "n's", ""));
		// null and empty values are skipped; a group of only such values adds no filter
		assertArrayEquals(new String[] { "Elfenblume" }, search(list(), list("rot", ""), list(), "", ""));
		assertEquals(3, search(list(), list("", null), list(), "", "").length);
	}

	@Test
	public void searchSortsInTheFourStoredOrders() {
		// Orders 0 and 1 run by botanical name ascending and descending (Brunnera, Epimedium,
		// Phlox). Orders 2 and 3 run by German name ascending and descending.
		String[][] orders = {
				{ "Kaukasus-Vergissmeinnicht", "Elfenblume", "Garten's Phlox" },
				{ "Garten's Phlox", "Elfenblume", "Kaukasus-Vergissmeinnicht" },
				{ "Elfenblume", "Garten's Phlox", "Kaukasus-Vergissmeinnicht" },
				{ "Kaukasus-Vergissmeinnicht", "Garten's Phlox", "Elfenblume" } };
		for (int sort = 0; sort < 4; sort++) {
			PreferenceStore.getInstance().putInt("de.cubinea.stauden.sortperennial", sort);
			assertArrayEquals("order " + sort, orders[sort], search(list(), list(), list(), "", ""));
		}
	}

	@Test
	public void favouriteIsAddedOnceAndRemoved() {
		// DetailTest.idOf searches by German name and reads column 0 of the first hit, so the name
		// must match a row.
		int id = DetailTest.idOf("Elfenblume");
		assertTrue(database.addFavorite(id));
		// A second add still reports true, yet the count below stays 1, so a repeated add stores
		// no duplicate.
		assertTrue(database.addFavorite(id));
		Cursor favorites = database.getFavorites();
		assertEquals(1, favorites.getCount());
		favorites.close();
		assertTrue(database.removeFavorite(id));
		assertFalse(database.isFavorite(id));
		// Removing an id that is no longer a favourite reports false.
		assertFalse(database.removeFavorite(id));
	}
}
