/*
 * Checks what the app does at start: the launcher screen's rows, footer buttons, menu and title,
 * the database seeded from bundled XML, the rating prompt's launch and day thresholds, and the
 * crash-report configuration. Each test begins with launch() and then inspects the activity, the
 * database, the preferences or ACRA. The first test also prints the title, rows, buttons and menu
 * items it reads.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.prefs.PreferenceStore;

import java.util.ArrayList;

import org.acra.ACRA;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Start, seeding, the rating prompt and crash reports. README's start command runs this class: it
 * prints what the launcher screen shows.
 */
public class StartTest extends AppTest {

	@Test
	public void launcherShowsSearchScreenMenuAndCountsLaunch() throws Exception {
		// The running application must be the app's own ApplicationContext class.
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationContext);
		SearchItemListActivity activity = launch();
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());

		ListView list = ((SearchItemListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.searchitem_list)).getListView();
		ListAdapter rows = list.getAdapter();
		// Nine adapter positions: eight criteria rows, plus the footer at position 8.
		assertEquals(9, rows.getCount());
		String[] names = new String[8];
		for (int i = 0; i < 8; i++) {
			// Each row is built fresh by getView with a null convert view, so no layout pass is
			// needed to read its text.
			names[i] = ((TextView) rows.getView(i, null, list).findViewById(R.id.text_description)).getText().toString();
			System.out.println("Row: " + names[i]);
		}
		assertArrayEquals(new String[] { "Licht / Verwendung", "Deutscher Name", "Botanischer Name", "Blütenfarbe",
				"Blütezeit", "Blattfarbe", "Höhe", "Standort" }, names);
		LinearLayout footer = (LinearLayout) rows.getView(8, null, list);
		for (int i = 0; i < footer.getChildCount(); i++)
			System.out.println("Button: " + ((Button) footer.getChildAt(i)).getText());
		// The footer's second child is the search button.
		assertEquals("Suchen", ((Button) footer.getChildAt(1)).getText().toString());

		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		int[] ids = new int[menu.size()];
		for (int i = 0; i < menu.size(); i++) {
			ids[i] = menu.getItem(i).getItemId();
			System.out.println("Menu " + ids[i] + ": " + menu.getItem(i).getTitle());
		}
		// The search screen's menu has five items and lacks 20, the item that opens this same
		// screen from the others.
		assertArrayEquals(new int[] { 30, 35, 40, 50, 60 }, ids);
		assertEquals("Staudensuche", activity.getSupportActionBar().getTitle());
		// One launch is counted as 1 under launch_count in the apprater preferences, which are
		// read with 0 as the default.
		assertEquals(1, activity.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
	}

	@Test
	public void firstStartSeedsPerennialsAndCriteriaFromBundledXml() throws Exception {
		launch();
		PerennialDatabase database = PerennialDatabase.getInstance();
		assertEquals(5, database.countPerennials());
		// Criteria values come back sorted and without duplicates.
		assertArrayEquals(new CharSequence[] { "blau", "gelb", "rosa", "violett", "weiß" },
				database.getCriteriaValues("flowercolor"));
		assertArrayEquals(new CharSequence[] { "halbschattig", "schattig", "sonnig" },
				database.getCriteriaValues("location"));
		// split at commas, trimmed and kept once
		assertArrayEquals(new CharSequence[] { "August", "Juli", "Juni", "Mai", "September" },
				database.getCriteriaValues("heyday"));
		// Seeding also writes a non-empty last update date.
		assertTrue(!PreferenceStore.getInstance().getString("de.cubinea.stauden.lastupdatdate").equals(""));

		// Empty lists for the six choice criteria and only the German name "Frauenmantel" select
		// that perennial. Column 0 of the first row is its id.
		Cursor cursor = database.searchPerennials(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(),
				new ArrayList(), new ArrayList(), "Frauenmantel", "");
		cursor.moveToFirst();
		Perennial perennial = database.getPerennial(cursor.getInt(0));
		cursor.close();
		assertEquals("Alchemilla mollis", perennial.botanicalName);
		// The detail field keeps "gelbgrün", while the search field holds the broader "gelb".
		assertEquals("gelbgrün", perennial.detailFlowerColor);
		assertEquals("gelb", perennial.searchFlowerColor);
		assertEquals("Juni, Juli", perennial.searchHeyday);
		assertTrue(perennial.imageUrl.endsWith("/alchemilla_mollis.jpg"));
	}

	@Test
	public void ratingPromptComesOnTheFifthLaunchAfterSevenDays() throws Exception {
		SharedPreferences rating = launch().getSharedPreferences("apprater", 0);
		// launch_count is set to 3 and the first launch to 8 days back (8 × 86,400,000 =
		// 691,200,000 ms), which is past the seven days.
		rating.edit().putLong("launch_count", 3)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
		// This launch raises the count to 4, one short of five, so no prompt appears.
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The fifth launch meets both thresholds, and Yes starts an activity that opens the store
		// page for the app's package.
		SearchItemListActivity fifth = launch();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("App bewerten", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=de.ixdenex.stauden", shadowOf(fifth).getNextStartedActivity().getDataString());
	}

	@Test
	public void crashReportConfigurationIsReadAtStart() throws Exception {
		launch();
		assertEquals(R.string.crash_dialog_title, ACRA.getConfig().resDialogTitle());
		// The crash-report configuration lists ten custom fields, and a reporter exists once the
		// app has started.
		assertEquals(10, ACRA.getConfig().customReportContent().length);
		assertNotNull(ACRA.getErrorReporter());
	}
}
