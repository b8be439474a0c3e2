/*
 * Checks the large-screen layouts, where the search screen, the perennial list and the favourites
 * list show a detail pane beside themselves. It then checks how tasks behave when a screen is
 * recreated or lets go of them. AsyncTask work is routed through a PausedExecutorService, which
 * runs queued work only when runAll is called. Each finally block restores the default executor so
 * later tests run normally.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import de.ixdenex.stauden.database.PerennialDatabase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The two-pane layouts of large screens and a task handed over on rotation.
 */
public class LayoutTest extends AppTest {

	/** Taps the first row of a two-pane list and checks the detail shows beside it, not in a new screen. */
	private static void assertDetailBeside(FragmentActivity activity, String germanName) throws Exception {
		shadowOf(SearchTest.listView(activity)).performItemClick(0);
		// Lets queued main-thread work, such as the fragment swap, run before the detail fragment
		// is looked up.
		idle();
		PerennialDetailFragment detail = (PerennialDetailFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.perennial_detail_container);
		waitFor(() -> detail.perennialTask == null && detail.imageTask == null);
		assertEquals(germanName, ((TextView) detail.getView().findViewById(R.id.text_germanname)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.image_logo).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensShowTheDetailBesideTheLists() throws Exception {
		SearchItemListActivity search = launch();
		// With the large qualifier the search screen must report its detail pane active and host
		// the detail fragment in it.
		assertTrue(search.detailPaneActive);
		assertTrue(search.getSupportFragmentManager()
				.findFragmentById(R.id.searchitem_detail_container) instanceof SearchItemDetailFragment);

		shadowOf(search).clickMenuItem(30);
		PerennialListActivity list = SearchTest.openList(search, 5);
		assertTrue(list.twoPane);
		assertDetailBeside(list, "Frauenmantel");

		int id = DetailTest.idOf("Katzenminze");
		PerennialDatabase.getInstance().addFavorite(id);
		try {
			shadowOf(search).clickMenuItem(35);
			FavoriteListActivity favorites = Robolectric
					.buildActivity(FavoriteListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
			waitFor(() -> SearchTest.listView(favorites).getChildCount() == 1);
			assertTrue(favorites.twoPane);
			assertDetailBeside(favorites, "Katzenminze");
		} finally {
			PerennialDatabase.getInstance().removeFavorite(id);
		}

		// Built without an intent, the search detail screen still hosts the detail fragment, and
		// its home item must lead back to the search screen.
		SearchItemDetailActivity detail = Robolectric.buildActivity(SearchItemDetailActivity.class).setup().get();
		assertTrue(detail.getSupportFragmentManager()
				.findFragmentById(R.id.searchitem_detail_container) instanceof SearchItemDetailFragment);
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertEquals(SearchItemListActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rotationHandsTheRunningUpdateToTheNewScreen() throws Exception {
		launch();
		// Set after launch, so the update started below targets local port 1 rather than any data
		// server.
		System.setProperty("stauden.server", "http://127.0.0.1:1");
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		try {
			ActivityController<SearchItemListActivity> controller =
					Robolectric.buildActivity(SearchItemListActivity.class).setup();
			// runAll returns how many tasks it ran, so looping until 0 finishes all start-up work
			// before the update begins.
			waitFor(() -> executor.runAll() == 0);
			SearchItemListActivity before = controller.get();
			SearchItemListActivity.startDatabaseUpdate(before);

			// recreate replaces the activity as a configuration change would; the new one must
			// take over the running updateTask.
			SearchItemListActivity after = controller.recreate().get();
			assertNotSame(before, after);
			assertNotNull(after.updateTask);
			// The queued update runs only now; its completion clears after.updateTask but leaves
			// before.updateTask set, so the result reaches the new screen only.
			executor.runAll();
			idle();
			assertNull(after.updateTask);
			assertNotNull(before.updateTask);
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}

	@Test
	public void detachedTasksFinishTheirWork() throws Exception {
		// Uses the data server, so seeding, update and picture downloads have data to fetch.
		useDataServer();
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		try {
			// the first start's seeding, after a rotation let go of the start screen
			SearchItemListActivity search = Robolectric.buildActivity(SearchItemListActivity.class).setup().get();
			// The tasks then run with no screen attached; the assertions check that their work
			// still reaches the database and the disk.
			search.onRetainCustomNonConfigurationInstance();
			executor.runAll();
			idle();
			assertEquals(5, PerennialDatabase.getInstance().countPerennials());
			SearchItemListActivity.startDatabaseUpdate(search);
			executor.runAll();
			idle();

			// the detail's picture download and cache
			PerennialDetailActivity detail = Robolectric
					.buildActivity(PerennialDetailActivity.class, DetailTest.detailIntent(DetailTest.idOf("Katzenminze")))
					.setup().get();
			executor.runAll();
			idle();
			detail.onRetainCustomNonConfigurationInstance();
			executor.runAll();
			idle();
			File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "staudenratgeber");
			// The picture is cached by file name in the staudenratgeber folder even though the
			// detail had let go of its tasks.
			assertTrue(new File(folder, "nepeta_faassenii.png").isFile());

			// the download of all images with its progress
			SynchronizationActivity sync = Robolectric.buildActivity(SynchronizationActivity.class).setup().get();
			sync.buttonDownloadAllImagesClickHandler(null);
			// Confirming the download-all dialog queues its listener; idle runs it so the task is
			// started before the screen lets go of it.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			sync.onRetainCustomNonConfigurationInstance();
			executor.runAll();
			idle();
			// The count covers every file in the folder after the bulk download.
			assertEquals(4, folder.list().length);
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}
}
