/*
 * Drives the detail screen, its favourite star, the favourites list and the fullscreen picture
 * against the perennials the launched app has seeded. Helpers look up an id by German name and
 * open the detail with the perennialId string extra. They then wait until the fragment's perennial
 * and image tasks are null before any view is read. A picture is made available by saving a small
 * bitmap through AppUtils.saveImage before the detail opens; the fullscreen test without a stored
 * file skips launch altogether.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail screen, the favourite star, the favourites list and the fullscreen picture.
 */
public class DetailTest extends AppTest {

	/**
	 * Runs a search with every criteria list empty and the name as German-name filter. It returns
	 * column 0 of the first hit, which the tests use as the perennial id; a name matching no row
	 * leaves nothing to read.
	 */
	static int idOf(String germanName) {
		ArrayList none = new ArrayList();
		Cursor cursor = PerennialDatabase.getInstance().searchPerennials(none, none, none, none, none, none, germanName, "");
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		return id;
	}

	/** Opens the detail screen as the lists do and waits until its picture has been looked for. */
	static PerennialDetailActivity openDetail(Intent intent) throws Exception {
		PerennialDetailActivity activity = Robolectric.buildActivity(PerennialDetailActivity.class, intent).setup().get();
		PerennialDetailFragment fragment = fragment(activity);
		// Both task fields must be null before views are read; earlier, the texts or the picture
		// may not be filled in yet.
		waitFor(() -> fragment.perennialTask == null && fragment.imageTask == null);
		return activity;
	}

	static PerennialDetailFragment fragment(PerennialDetailActivity activity) {
		return (PerennialDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.perennial_detail_container);
	}

	static Intent detailIntent(int id) {
		// The id travels as a string extra, the same form the favourites list sends in
		// favouritesListShowsTheFavouritesAndOpensTheDetail.
		return new Intent(RuntimeEnvironment.getApplication(), PerennialDetailActivity.class)
				.putExtra("perennialId", String.valueOf(id));
	}

	static void storeImage(String fileName) {
		// An 8x8 bitmap suffices, since the tests check only that a drawable is shown, not its
		// pixels.
		AppUtils.saveImage(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), fileName);
	}

	private static String text(PerennialDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheDetailTextsAndTheStoredPicture() throws Exception {
		launch();
		// Saved before the detail opens, so the detail can find the picture under this file name.
		storeImage("alchemilla_mollis.jpg");
		PerennialDetailActivity activity = openDetail(detailIntent(idOf("Frauenmantel")));
		assertEquals("Frauenmantel", text(activity, R.id.text_germanname));
		assertEquals("Alchemilla mollis", text(activity, R.id.text_botanicalname));
		assertEquals("gelbgrün", text(activity, R.id.text_flowercolor));
		assertEquals("Juni bis Juli", text(activity, R.id.text_heyday));
		assertEquals("30 bis 40 cm", text(activity, R.id.text_height));
		assertEquals("sonnig bis halbschattig, frischer Boden", text(activity, R.id.text_location));
		assertEquals("7", text(activity, R.id.text_flowerpersquaremeter));
		assertTrue(text(activity, R.id.text_description).startsWith("Robuste Staude"));
		assertNotNull(((ImageView) activity.findViewById(R.id.image_picture)).getDrawable());
	}

	@Test
	public void detailWithoutAnyPictureShowsTheTextsAndStoresNothing() throws Exception {
		launch();
		// Changed only after launch, so start-up is unaffected and only the detail's picture fetch
		// goes to local port 1, where the test expects it to fail.
		System.setProperty("stauden.server", "http://127.0.0.1:1");
		PerennialDetailActivity activity = openDetail(detailIntent(idOf("Blaublatt-Funkie")));
		assertEquals("Blaublatt-Funkie", text(activity, R.id.text_germanname));
		assertEquals("Hosta sieboldiana", text(activity, R.id.text_botanicalname));
		assertNull(((ImageView) activity.findViewById(R.id.image_picture)).getDrawable());
		// The staudenratgeber folder under filesDir is where pictures are saved, as LayoutTest
		// also checks; its absence shows the failed fetch wrote nothing.
		assertFalse(new File(activity.getFilesDir(), "staudenratgeber").exists());
	}

	@Test
	public void starAddsAndRemovesTheFavouriteAndItsIconFollows() throws Exception {
		launch();
		int id = idOf("Katzenminze");
		PerennialDetailActivity activity = openDetail(detailIntent(id));
		ImageButton star = (ImageButton) activity.findViewById(R.id.button_fav);
		// getCreatedFromResId reports the drawable resource the star was set from, so the icon
		// state is compared by resource id.
		assertEquals(R.drawable.ic_star_unselected, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertTrue(PerennialDatabase.getInstance().isFavorite(id));
		assertEquals(R.drawable.ic_star_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertFalse(PerennialDatabase.getInstance().isFavorite(id));
		assertEquals(R.drawable.ic_star_unselected, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favouritesListShowsTheFavouritesAndOpensTheDetail() throws Exception {
		SearchItemListActivity search = launch();
		int id = idOf("Blaublatt-Funkie");
		// Added before the list opens so its loader finds exactly one row; the finally block
		// removes it even when an assertion fails.
		PerennialDatabase.getInstance().addFavorite(id);
		try {
			shadowOf(search).clickMenuItem(35);
			Intent intent = shadowOf(search).getNextStartedActivity();
			FavoriteListActivity favorites = Robolectric.buildActivity(FavoriteListActivity.class, intent).setup().get();
			// The list fills only after its cursor is delivered, so the test waits until one row
			// is laid out.
			waitFor(() -> SearchTest.listView(favorites).getChildCount() == 1);
			assertEquals("Blaublatt-Funkie", SearchTest.germanNames(favorites)[0]);
			// A fresh menu is filled by the fragment directly to check the id of the first item it
			// adds.
			MenuBuilder menu = new MenuBuilder(favorites);
			((FavoriteListFragment) favorites.getSupportFragmentManager().findFragmentById(R.id.perennial_list))
					.onCreateOptionsMenu(menu, null);
			assertEquals(10, menu.getItem(0).getItemId());

			// Clicking the first row must start the detail screen with that row's id in the same
			// string form the detailIntent helper uses.
			shadowOf(SearchTest.listView(favorites)).performItemClick(0);
			intent = shadowOf(favorites).getNextStartedActivity();
			assertEquals(PerennialDetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(String.valueOf(id), intent.getStringExtra("perennialId"));
		} finally {
			PerennialDatabase.getInstance().removeFavorite(id);
		}
	}

	@Test
	public void pictureOpensFullscreenAndATapClosesIt() throws Exception {
		launch();
		storeImage("echinacea_purpurea.jpg");
		PerennialDetailActivity detail = openDetail(detailIntent(idOf("Purpur-Sonnenhut")));
		// Clicking the picture records an intent; the fullscreen activity is then built from it.
		detail.findViewById(R.id.image_picture).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		ImageFullscreenActivity fullscreen = Robolectric.buildActivity(ImageFullscreenActivity.class, intent).setup().get();
		ImageView image = (ImageView) fullscreen.findViewById(R.id.image);
		assertNotNull(image.getDrawable());
		image.performClick();
		assertTrue(fullscreen.isFinishing());
	}

	@Test
	public void fullscreenWithoutStoredFileShowsToastAndCloses() throws Exception {
		// Nothing was saved under this name and launch is not called, so the fullscreen screen
		// cannot load a picture.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullscreenActivity.class)
				.putExtra("fileName", "https://data.example/images/missing.jpg");
		ImageFullscreenActivity fullscreen = Robolectric.buildActivity(ImageFullscreenActivity.class, intent).setup().get();
		assertEquals("Das Bild konnte nicht geladen werden.", ShadowToast.getTextOfLatestToast());
		assertTrue(fullscreen.isFinishing());
	}
}
