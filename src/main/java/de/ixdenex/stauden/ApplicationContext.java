/*
 * Sets up the app-wide Application object: it records itself in a static field, and when the
 * process starts it turns on ACRA crash reporting and configures the shared ImageLoader.
 */
package de.ixdenex.stauden;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", customReportContent = {
		ReportField.BUILD, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
		ReportField.USER_EMAIL, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION,
		ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT }, resDialogText = R.string.crash_dialog_text, resDialogTitle = R.string.crash_dialog_title)
public class ApplicationContext extends Application {

	// Set by the constructor, so it points at whichever instance the framework or getInstance
	// created last.
	private static ApplicationContext instance;

	public ApplicationContext() {
		instance = this;
	}

	// If the framework has not yet built the Application, this constructs one directly, and
	// onCreate never runs for that object.
	public static Context getInstance() {
		if (instance == null)
			instance = new ApplicationContext();
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the image loader setup, so failures that follow are already caught by the
		// crash reporter.
		ACRA.init(this);

		// The loader keeps one size of each image in memory, names disk cache files by MD5, and
		// serves the newest queued requests first (LIFO).
		Context context = getApplicationContext();

		// Bildlader konfigurieren und initialisieren
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// ImageLoader.getInstance() callers elsewhere rely on this init having run once at
		// startup.
		ImageLoader.getInstance().init(config);
	}
}
