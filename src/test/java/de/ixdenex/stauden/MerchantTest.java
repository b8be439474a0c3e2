/*
 * Drives the merchant map through Robolectric. Each test reaches the map by clicking menu item 40
 * on the search screen, builds the started MerchantActivity from that intent and waits until the
 * fragment holds three merchant markers. The helpers then read the camera the fragment recorded
 * and the rows of its view. The assertions check the row count, the first title, the default or
 * framed camera, and the dialog that a row click opens.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.a_2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The merchants on the map stand-in and the merchant dialog.
 */
public class MerchantTest extends AppTest {

	@Before
	public void pointAtDataServer() throws Exception {
		useDataServer();
	}

	/** Opens the map from the search screen's menu and waits for the merchants' markers. */
	private static MerchantMapFragment openMap() throws Exception {
		SearchItemListActivity search = launch();
		shadowOf(search).clickMenuItem(40);
		MerchantActivity activity =
				Robolectric.buildActivity(MerchantActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		MerchantMapFragment fragment = (MerchantMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(MerchantMapFragment.class.getName());
		// Markers arrive asynchronously, so this polls until exactly three merchants are mapped;
		// every test below relies on that count.
		waitFor(() -> fragment.markerMerchants.size() == 3);
		return fragment;
	}

	private static a_2 camera(MerchantMapFragment fragment) {
		return fragment.a().camera;
	}

	/** The marker rows of the stand-in's view. */
	private static ViewGroup rows(MerchantMapFragment fragment) {
		// The rows sit two levels down: the fragment's root view, then its first child, then that
		// child's first child, so a change to that nesting breaks every test that uses this
		// helper.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void mapShowsAMarkerPerMerchantAndTheDefaultViewWithoutLocation() throws Exception {
		MerchantMapFragment fragment = openMap();
		ViewGroup rows = rows(fragment);
		assertEquals(3, rows.getChildCount());
		assertEquals("Staudengärtnerei Beispiel", ((TextView) rows.getChildAt(0)).getText().toString());
		// With no location permission granted, the camera uses a fixed target latitude and zoom 6.
		// The latitude is compared within 1e-9 and the zoom exactly.
		assertEquals(51.11042, camera(fragment).target.latitude, 1e-9);
		assertEquals(6.0f, camera(fragment).zoom, 0);
	}

	@Test
	public void mapFramesUserAndNearestMerchantWhenLocationIsKnown() throws Exception {
		// Granting fine location and seeding a GPS fix stamped with the current time gives the app
		// a last known location to frame.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location user = new Location(LocationManager.GPS_PROVIDER);
		user.setLatitude(51.30);
		user.setLongitude(9.50);
		user.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, user);

		a_2 frame = camera(openMap());
		// A framed camera carries bounds instead of a target, so target is null. Each corner takes
		// the smaller or larger coordinate of the two points: the user's 51.30 shows as the
		// southwest latitude and 9.50 as the northeast longitude, while the other point supplies
		// 51.3127 and 9.4797.
		assertNull(frame.target);
		assertEquals(51.30, frame.bounds.southwest.latitude, 1e-9);
		assertEquals(9.4797, frame.bounds.southwest.longitude, 1e-9);
		assertEquals(51.3127, frame.bounds.northeast.latitude, 1e-9);
		assertEquals(9.50, frame.bounds.northeast.longitude, 1e-9);
	}

	@Test
	public void markerDialogShowsAddressWebsiteAndLogoAndOkCloses() throws Exception {
		MerchantMapFragment fragment = openMap();
		// a view of the screen has focus when the marker is tapped
		shadowOf(fragment.getActivity()).setCurrentFocus(rows(fragment).getChildAt(0));
		rows(fragment).getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Staudengärtnerei Beispiel", shadowOf(dialog).getTitle().toString());
		assertEquals("Gartenweg 3", ((TextView) dialog.findViewById(R.id.text_street)).getText().toString());
		assertEquals("34117 Kassel", ((TextView) dialog.findViewById(R.id.text_zipcode_country)).getText().toString());
		assertEquals("http://www.staudengaertnerei.example",
				((TextView) dialog.findViewById(R.id.text_website_value)).getText().toString());
		// The logo loads in a background task, and imageTask turning null marks its end, after
		// which the logo view must hold a drawable.
		waitFor(() -> fragment.imageTask == null);
		assertNotNull(((ImageView) dialog.findViewById(R.id.image_logo)).getDrawable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the OK click and idle(), the dialog must be closed and the fragment must no longer
		// hold the logo view.
		idle();
		assertFalse(dialog.isShowing());
		assertNull(fragment.logoView);
	}
}
