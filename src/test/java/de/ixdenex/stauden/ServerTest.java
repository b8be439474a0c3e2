/*
 * Tests the update check, database replacement, image download and detail-picture download against
 * the data server chosen in @Before, plus two XML parser cases. The helpers read and write
 * preference strings under a common key prefix, start an update and wait for the activity's
 * updateTask to clear, open the synchronisation screen, and press Yes on the latest dialog. Stale
 * states are made by writing OLD into the update dates. Offline states come from removing the
 * active network or pointing the server property at an address the check cannot reach. Most waits
 * poll until a task field turns null or a toast shows a given text.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.Company;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.util.AppUtils;
import de.ixdenex.stauden.xml.XmlDataParser;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check, synchronisation, image download and the detail download, through the stand-in
 * data server serving stubs/data.
 */
public class ServerTest extends AppTest {

	/**
	 * A fixed early timestamp; writing it into the stored update dates makes them older than the
	 * server's data.
	 */
	private static final String OLD = "2000-01-01 00:00:00";

	@Before
	public void pointAtDataServer() throws Exception {
		useDataServer();
	}

	private static String pref(String key) {
		return PreferenceStore.getInstance().getString("de.cubinea.stauden." + key);
	}

	private static void setPref(String key, String value) {
		PreferenceStore.getInstance().putString("de.cubinea.stauden." + key, value);
	}

	/** Replaces the seeded data by the server's, as the update does. */
	private static void update(SearchItemListActivity activity) throws Exception {
		SearchItemListActivity.startDatabaseUpdate(activity);
		// updateTask is cleared when the update ends, so once it is null the database holds the
		// server's data.
		waitFor(() -> activity.updateTask == null);
	}

	private static SynchronizationActivity openSync() {
		return Robolectric.buildActivity(SynchronizationActivity.class).setup().get();
	}

	private static void clickYes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() follows the click so that the caller's checks see its effect.
		idle();
	}

	@Test
	public void updateCheckAtStartOffersNewDataAndYesReplacesPerennialsAndCriteria() throws Exception {
		launch();
		// The first launch creates the preferences. Both dates are then made old and
		// AppUtils.initialized is reset, so the second launch runs the start-up check again.
		setPref("lastupdaterequestdate", OLD);
		setPref("lastupdatdate", OLD);
		AppUtils.initialized = false;
		SearchItemListActivity activity = launch();
		// The check stored the server's modified date, and because the stored dates are older, it
		// offers new data.
		assertNotEquals("", pref("lastonlinedbmodifieddate"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Neue Daten", shadowOf(dialog).getTitle().toString());

		clickYes();
		waitFor(() -> activity.updateTask == null);
		// Yes replaces the five seeded perennials with the server's four and the flower colours
		// with its three, and moves lastupdatdate off OLD.
		assertEquals(4, PerennialDatabase.getInstance().countPerennials());
		assertEquals("Anemone hupehensis",
				PerennialDatabase.getInstance().getPerennial(DetailTest.idOf("Herbst-Anemone")).botanicalName);
		assertArrayEquals(new CharSequence[] { "blau", "gelb", "rosa" },
				PerennialDatabase.getInstance().getCriteriaValues("flowercolor"));
		assertNotEquals(OLD, pref("lastupdatdate"));
	}

	@Test
	public void syncScreenShowsTimesAndChecksForNewData() throws Exception {
		launch();
		SynchronizationActivity sync = openSync();
		// The screen shows the last update as dd.MM.yyyy, so the stored value is parsed and
		// reformatted the same way.
		String updated = AppUtils.formatDate(AppUtils.parseDateTime(pref("lastupdatdate")), "dd.MM.yyyy");
		assertTrue(((TextView) sync.findViewById(R.id.sync_last_update)).getText().toString().contains(updated));

		sync.buttonRequestLastOnlineDBModifiedDateClickHandler(null);
		// With current dates, the check only shows a toast that the data is up to date.
		waitFor(() -> "Die Staudendaten sind aktuell.".equals(ShadowToast.getTextOfLatestToast()));

		// Making the stored date old again turns the same check into an offer dialog.
		setPref("lastupdatdate", OLD);
		sync.buttonRequestLastOnlineDBModifiedDateClickHandler(null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickYes();
		waitFor(() -> sync.updateTask == null);
		assertEquals(4, PerennialDatabase.getInstance().countPerennials());
	}

	@Test
	public void withoutNetworkOrServerNothingIsStartedOrChanged() throws Exception {
		SearchItemListActivity activity = launch();
		SynchronizationActivity sync = openSync();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, both buttons stop at the toast and show no dialog, so the dialog
		// count stays the same.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		int dialogs = ShadowDialog.getShownDialogs().size();
		sync.buttonRequestLastOnlineDBModifiedDateClickHandler(null);
		sync.buttonDownloadAllImagesClickHandler(null);
		assertEquals("Keine Netzwerkverbindung verfügbar.", ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The network is back, but the server property now points where the check fails, so it
		// shows a toast and leaves the online date empty. An update afterwards keeps the five
		// seeded perennials and the old update date.
		System.setProperty("stauden.server", "http://127.0.0.1:1");
		String lastUpdate = pref("lastupdatdate");
		openSync().buttonRequestLastOnlineDBModifiedDateClickHandler(null);
		waitFor(() -> "Der Datenstand konnte nicht geprüft werden.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", pref("lastonlinedbmodifieddate"));
		update(activity);
		assertEquals(5, PerennialDatabase.getInstance().countPerennials());
		assertEquals(lastUpdate, pref("lastupdatdate"));
	}

	@Test
	public void downloadAllImagesStoresThemForDetailWithoutServer() throws Exception {
		update(launch());
		SynchronizationActivity sync = openSync();
		sync.buttonDownloadAllImagesClickHandler(null);
		// The prompt counts the images to fetch, here those of the four perennials from the
		// update.
		assertEquals("Sollen jetzt alle 4 Bilder geladen werden?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickYes();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress maximum equals that count, and its negative button is labelled for
		// cancelling.
		assertEquals(4, progress.getMax());
		assertEquals("Abbrechen", progress.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		waitFor(() -> sync.imageDownloadTask == null);
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "staudenratgeber");
		// Each image is saved as one file in the staudenratgeber folder under the app's files
		// directory.
		assertEquals(4, folder.list().length);

		// With the server unreachable from here on, the detail picture can only come from the
		// stored file.
		System.setProperty("stauden.server", "http://127.0.0.1:1");
		PerennialDetailActivity detail = DetailTest.openDetail(DetailTest.detailIntent(DetailTest.idOf("Herbst-Anemone")));
		assertNotNull(((ImageView) detail.findViewById(R.id.image_picture)).getDrawable());
	}

	@Test
	public void detailDownloadsAndCachesAMissingPicture() throws Exception {
		update(launch());
		PerennialDetailActivity detail = DetailTest.openDetail(DetailTest.detailIntent(DetailTest.idOf("Katzenminze")));
		assertNotNull(((ImageView) detail.findViewById(R.id.image_picture)).getDrawable());
		// The detail screen fetches the missing picture and writes it into the same folder, under
		// the image's file name.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "staudenratgeber/nepeta_faassenii.png").isFile());
	}

	@Test
	public void emptyElementsGiveEmptyTextAndCompaniesKeepTheirDefaultPosition() {
		// An empty element is read as empty text, so the missing botanical name is "" rather than
		// null.
		Perennial perennial = (Perennial) new XmlDataParser("<r><q_get_Etiketten_AppDaten><Name_deutsch>Aster</Name_deutsch>"
				+ "<Sortenname></Sortenname></q_get_Etiketten_AppDaten></r>").parseLabels().get(0);
		assertEquals("", perennial.botanicalName);
		Company company = (Company) new XmlDataParser("<r><q_get_FirmenKunden><Firmenname>Muster</Firmenname>"
				+ "<latitude/><longitude>9.5</longitude></q_get_FirmenKunden></r>").parseCompanies().get(0);
		// An empty latitude leaves the company at 0, while the filled longitude is read as 9.5.
		assertEquals(0, company.latitude, 0);
		assertEquals(9.5, company.longitude, 0);
	}

	@Test
	public void lastChangedIsReadWithoutFractionAndT() {
		// The parser drops the T separator and the fraction, so its result equals parsing the
		// plain date-time form.
		assertEquals(AppUtils.parseDateTime("2026-12-17 10:11:12"), new XmlDataParser(
				"<r><dT_lastChanged>2026-12-17T10:11:12.345</dT_lastChanged></r>").parseLastChanged());
	}
}
