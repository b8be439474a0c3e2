package de.ixdenex.stauden;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import dataserver.DataServer;

/**
 * Base of the app's tests. The database and the preferences are process-wide singletons, so each
 * test starts from empty tables and preferences, as on a first start. Native graphics decode only
 * image files that are there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	@Before
	public final void startAsNew() {
		// ACRA's handler would swallow an exception on a task's thread; the test then only times out.
		Thread.setDefaultUncaughtExceptionHandler(null);
		PerennialDatabase.getInstance().clearPerennials();
		PerennialDatabase.getInstance().clearSearchCriteria();
		for (String key : new String[] { "lastupdatdate", "lastupdaterequestdate", "lastonlinedbmodifieddate" })
			PreferenceStore.getInstance().putString("de.cubinea.stauden." + key, "");
		PreferenceStore.getInstance().putInt("de.cubinea.stauden.sortperennial", 0);
		AppUtils.initialized = false;
		System.clearProperty("stauden.server");
	}

	/** Points the app at the stand-in data server serving stubs/data; one server serves the whole run. */
	protected static void useDataServer() throws IOException {
		if (System.getProperty("stauden.test.server") == null)
			System.setProperty("stauden.test.server",
					"http://127.0.0.1:" + DataServer.start(new File("stubs/data"), 0).getAddress().getPort());
		System.setProperty("stauden.server", System.getProperty("stauden.test.server"));
	}

	/** Starts the activity the manifest marks MAIN/LAUNCHER and waits until the start-up task is done. */
	protected static SearchItemListActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
		waitFor(() -> AppUtils.initialized);
		return (SearchItemListActivity) controller.get();
	}

	/** Runs what the main looper has queued, such as a dialog button's listener. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background tasks do their work. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				break;
			assertTrue("condition not reached in time", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
