/*
 * Exercises the search flow, from the criteria list to the result list, with Robolectric
 * activities and shadows. Criteria tests change the fragment's selection sets and name fields,
 * either directly or through their dialogs, then read back the row text from the fragment's
 * adapter. Search and menu tests follow the intent the current activity started and build that
 * activity through openList. They wait for the expected row count before reading German names,
 * thumbnails, toasts or the stored sort preference. The last tests check which activity each
 * options-menu item starts.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.task.SearchTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen, the result list, sorting and the list's menus.
 */
public class SearchTest extends AppTest {

	private static SearchItemListFragment criteria(SearchItemListActivity activity) {
		// The criteria list is the fragment placed in the searchitem_list container of the search
		// activity.
		return (SearchItemListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.searchitem_list);
	}

	private static String rowText(SearchItemListFragment fragment, int row) {
		// Reads the adapter item's extra, which holds the text the row shows for its choice, for
		// example "gelb, blau" after two colours are picked.
		return fragment.adapter.getItemAt(row).extra;
	}

	/** Starts the list the activity started last and waits until it shows count rows. */
	static PerennialListActivity openList(Activity from, int count) throws Exception {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// can be opened once. The class-name check fails at once when a different screen was
		// started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PerennialListActivity.class.getName(), intent.getComponent().getClassName());
		PerennialListActivity list = Robolectric.buildActivity(PerennialListActivity.class, intent).setup().get();
		// Both counts are awaited because the adapter can hold the rows before the ListView has
		// that many child views, and germanNames reads the child views.
		waitFor(() -> listView(list).getAdapter().getCount() == count && listView(list).getChildCount() == count);
		return list;
	}

	static ListView listView(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	static String[] germanNames(Activity activity) {
		ListView list = listView(activity);
		// Only the laid-out children are read, so this returns the rows on screen, not every
		// adapter item.
		String[] names = new String[list.getChildCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.text_germanname)).getText().toString();
		return names;
	}

	@Test
	public void criteriaDialogIsPreselectedAndOkShowsTheChoices() throws Exception {
		SearchItemListActivity activity = launch();
		SearchItemListFragment fragment = criteria(activity);
		// "gelb" is put directly into the fragment's set before row 3, the flower colour row, is
		// clicked, so the dialog must open with it already checked.
		fragment.flowerColorSelections.add("gelb");
		shadowOf(fragment.getListView()).performItemClick(3);
		// The dialog fragment is added through a transaction, so the test waits until its tag is
		// registered before reading its dialog.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SearchCriteriaListDialogFragment") != null);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("SearchCriteriaListDialogFragment")).getDialog();
		ListView choices = dialog.getListView();
		// The choices come in sorted order, "blau" at 0 and "gelb" at 1, so only position 1 starts
		// checked.
		assertEquals("blau", choices.getItemAtPosition(0));
		assertFalse(choices.isItemChecked(0));
		assertTrue(choices.isItemChecked(1));

		shadowOf(choices).performItemClick(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Picking "blau" adds it after the existing "gelb", so the row reads "gelb, blau" and the
		// set holds two values.
		assertEquals("gelb, blau", rowText(fragment, 3));
		assertEquals(2, fragment.flowerColorSelections.size());
	}

	@Test
	public void nameDialogStoresTrimmedTextOnOkAndNothingOnCancel() throws Exception {
		SearchItemListFragment fragment = criteria(launch());
		// Row 1 is the German name row; its text dialog trims the input, so "  Funkie " is stored
		// as "Funkie".
		shadowOf(fragment.getListView()).performItemClick(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edittext_text)).setText("  Funkie ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Funkie", fragment.selectedGermanName);
		assertEquals("Funkie", rowText(fragment, 1));

		shadowOf(fragment.getListView()).performItemClick(2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edittext_text)).setText("Hosta");
		// Cancel on the botanical name row, row 2, discards the typed text, so both the field and
		// the row stay empty.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("", fragment.selectedBotanicalName);
		assertEquals("", rowText(fragment, 2));
	}

	@Test
	public void resetClearsEveryChoiceAndRowText() throws Exception {
		SearchItemListActivity activity = launch();
		SearchItemListFragment fragment = criteria(activity);
		// The selection, the name and the row text are set directly, so the reset is checked
		// against state that no dialog created.
		fragment.heightSelections.add("bis 30 cm");
		fragment.selectedGermanName = "Funkie";
		fragment.adapter.setSelectedText(6, "bis 30 cm");
		// Position 8 is the footer after the eight criteria rows, and its first child is the reset
		// button.
		LinearLayout footer = (LinearLayout) fragment.getListView().getAdapter().getView(8, null, fragment.getListView());
		footer.getChildAt(0).performClick();
		assertTrue(fragment.heightSelections.isEmpty());
		assertEquals("", fragment.selectedGermanName);
		assertEquals("", rowText(fragment, 6));
	}

	@Test
	public void searchListsTheMatchesWithNamesThumbnailAndCount() throws Exception {
		SearchItemListActivity activity = launch();
		SearchItemListFragment fragment = criteria(activity);
		Perennial withoutThumbnail = new Perennial();
		withoutThumbnail.germanName = "Ehrenpreis";
		withoutThumbnail.botanicalName = "Veronica spicata";
		withoutThumbnail.searchFlowerColor = "blau";
		// Adding a blue perennial without a thumbnail makes the search return three rows, with
		// "Ehrenpreis" last.
		PerennialDatabase.getInstance().insertPerennial(withoutThumbnail);
		fragment.flowerColorSelections.add("blau");
		fragment.flowerColorSelections.add("violett");
		activity.buttonSearchClickHandler(null);
		PerennialListActivity list = openList(activity, 3);
		assertArrayEquals(new String[] { "Pracht-Storchschnabel", "Katzenminze", "Ehrenpreis" }, germanNames(list));
		// The toast reports the number of matches, here 3.
		assertEquals("3 Stauden", ShadowToast.getTextOfLatestToast());
		ImageView thumbnail = (ImageView) listView(list).getChildAt(1).findViewById(R.id.image_thumbnail);
		// Row 1 shows Katzenminze's thumbnail, whose resource id the shadow drawable records.
		assertEquals(R.drawable.tnnepeta_faassenii, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
		// a row without thumbnail shows the dummy, also in a recycled row view
		View recycled = listView(list).getAdapter().getView(2, listView(list).getChildAt(1), listView(list));
		thumbnail = (ImageView) recycled.findViewById(R.id.image_thumbnail);
		assertEquals(R.drawable.dummy_thumbnail, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchTaskReportsTheIdItWasGiven() throws Exception {
		launch();
		int[] reported = { 0 };
		// reported starts at 0, so the wait ends on the first callback, whose first argument must
		// then be the 7 given to the constructor.
		new SearchTask(7, ApplicationContext.getInstance(), (what, result) -> reported[0] = what, "flowercolor", 3)
				.execute();
		waitFor(() -> reported[0] != 0);
		assertEquals(7, reported[0]);
	}

	@Test
	public void allPerennialsListsEveryPerennial() throws Exception {
		SearchItemListActivity activity = launch();
		// Menu item 30 opens the list of all perennials, which must show all five seeded ones.
		shadowOf(activity).clickMenuItem(30);
		assertEquals(5, germanNames(openList(activity, 5)).length);
	}

	@Test
	public void sortChoiceIsStoredAndReordersTheList() throws Exception {
		SearchItemListActivity activity = launch();
		shadowOf(activity).clickMenuItem(30);
		PerennialListActivity list = openList(activity, 5);
		PerennialListFragment fragment =
				(PerennialListFragment) list.getSupportFragmentManager().findFragmentById(R.id.perennial_list);
		MenuBuilder menu = new MenuBuilder(list);
		// Building the fragment's menu into a fresh MenuBuilder shows that item 10 comes first.
		fragment.onCreateOptionsMenu(menu, null);
		assertEquals(10, menu.getItem(0).getItemId());

		shadowOf(list).clickMenuItem(10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The sort dialog offers four orders. Choosing position 3 stores 3 under the sort key and
		// reloads the list in that order.
		assertEquals(4, dialog.getListView().getCount());
		shadowOf(dialog.getListView()).performItemClick(3);
		assertEquals(3, PreferenceStore.getInstance().getInt("de.cubinea.stauden.sortperennial"));
		// The reload is asynchronous, so the wait keys on the new first row before the whole order
		// is compared.
		waitFor(() -> germanNames(list)[0].equals("Purpur-Sonnenhut"));
		assertArrayEquals(new String[] { "Purpur-Sonnenhut", "Pracht-Storchschnabel", "Katzenminze", "Frauenmantel",
				"Blaublatt-Funkie" }, germanNames(list));
	}

	private static void assertMenuOpens(Activity activity, int id, Class<?> target) {
		// Each click queues one started intent, and reading it removes it, so consecutive calls
		// each see their own intent.
		shadowOf(activity).clickMenuItem(id);
		assertEquals(target.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listAndPublicationMenusOpenTheirScreens() throws Exception {
		PerennialListActivity list = Robolectric.buildActivity(PerennialListActivity.class).setup().get();
		MenuBuilder menu = new MenuBuilder(list);
		// Each of these menus has four items and leaves out the item for its own screen: 30 on the
		// list and 50 on the publications screen.
		list.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		assertMenuOpens(list, 20, SearchItemListActivity.class);
		assertMenuOpens(list, 40, MerchantActivity.class);
		assertMenuOpens(list, 50, PublicationActivity.class);
		assertMenuOpens(list, 60, InfoActivity.class);

		PublicationActivity publications = Robolectric.buildActivity(PublicationActivity.class).setup().get();
		menu = new MenuBuilder(publications);
		publications.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		assertMenuOpens(publications, 20, SearchItemListActivity.class);
		assertMenuOpens(publications, 30, PerennialListActivity.class);
		assertMenuOpens(publications, 40, MerchantActivity.class);
		assertMenuOpens(publications, 60, InfoActivity.class);
	}
}
