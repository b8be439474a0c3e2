/*
 * Prepares the app's data on start, behind a spinner dialog and a dim-screen wake lock, with the
 * same attach, detach and callback pattern as the other tasks. The background step caches
 * thumbnail ids. On a first run it then seeds the database from the bundled XML when the database
 * has no perennials, and asks the server for its last change date when AppUtils reports that an
 * update is due. The six criteria lists collect distinct values while perennials are inserted and
 * are written after the loop.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import de.ixdenex.stauden.ApplicationContext;
import de.ixdenex.stauden.R;
import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.remote.RemoteQueries;
import de.ixdenex.stauden.util.AppUtils;
import de.ixdenex.stauden.xml.XmlDataParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Does its work only while AppUtils.initialized is false, then sets the flag. It seeds an empty local
 * database from the bundled XML and refreshes the server change date when due.
 */
public class InitTask extends AsyncTask {

   private final String  TAG = this.getClass().getSimpleName();
   private Context       context;
   private PowerManager.WakeLock wakeLock;
   private SpinnerDialog dialog;

   /**
    * Request code handed back unchanged as the first argument of onResult.
    */
   private int           what;
   private ResultCallback  listener;

   /**
    * Distinct trimmed values per criteria group in first-seen order, starting empty because a task
    * instance runs once.
    */
   private ArrayList     usages;
   private ArrayList     flowerColors;
   private ArrayList     heydays;
   private ArrayList     leafColors;
   private ArrayList     heights;
   private ArrayList     locations;

   public InitTask(final int what, final Context context, final ResultCallback listener) {
      usages = new ArrayList();
      flowerColors = new ArrayList();
      heydays = new ArrayList();
      leafColors = new ArrayList();
      heights = new ArrayList();
      locations = new ArrayList();

      this.context = context;
      this.what = what;
      this.listener = listener;
      final PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
   }

   protected void onPreExecute() {
      wakeLock.acquire();
      showDialog();
   }

   private void showDialog() {
      if (this.context != null) {
         // Made only while a context is attached, so the work goes on without UI after detach.
         dialog = SpinnerDialog.create(this.context, context.getString(R.string.title_initializing), context
                  .getString(R.string.msg_initializing), true, false);
      }
   }

   /**
    * Dismisses the dialog and drops context and listener; a result that finishes while detached is
    * not delivered.
    */
   public final void detach() {
      if (dialog != null) {
         try {
            // Any exception from dismiss is ignored so the references are still cleared.
            dialog.dismiss();
         }
         catch (final Exception e) {
            // catch all
         }
         dialog = null;
      }
      if (this.context != null) {
         this.context = null;
      }
      if (listener != null) {
         listener = null;
      }
   }

   /**
    * Binds a new context and listener to the running task and shows a fresh dialog.
    */
   public final void attach(final Context context, final ResultCallback listener) {
      this.context = context;
      this.listener = listener;
      showDialog();
   }

   @Override
   protected Object doInBackground(final Object... params) {

      final PerennialDatabase database = PerennialDatabase.getInstance();

      // Runs on every execution, before the initialized check.
      AppUtils.cacheThumbnailIds();

      if (!AppUtils.initialized) {
         // if local db is empty get data from xml file
         if (database.countPerennials() == 0) {
            final XmlDataParser parser = new XmlDataParser(ApplicationContext.getInstance(), R.raw.perennials);
            final ArrayList perennials = parser.parseLabels();
            // If the XML yields no perennials nothing is inserted, yet the dates below are still
            // written.
            if (perennials.size() > 0) {
               for (Iterator iterator = perennials.iterator(); iterator.hasNext();) {

                  final Perennial perennial = (Perennial) iterator.next();

                  // Values are comma-separated: "a, b,a" splits to "a", " b", "a", and trim plus
                  // the contains check add a and b once each; empty pieces are skipped.
                  String delims = ",";
                  String[] tokens;
                  if (perennial.usage != null) {
                     tokens = perennial.usage.split(delims);
                     for (int i = 0; i < tokens.length; i++) {
                        final String usage = tokens[i].trim();
                        if (usage != null && !usage.equals("") && !usages.contains(usage)) {
                           usages.add(usage);
                        }
                     }
                  }
                  if (perennial.searchFlowerColor != null) {
                     tokens = perennial.searchFlowerColor.split(delims);
                     for (int i = 0; i < tokens.length; i++) {
                        final String color = tokens[i].trim();
                        if (color != null && !color.equals("") && !flowerColors.contains(color)) {
                           flowerColors.add(color);
                        }
                     }
                  }
                  if (perennial.searchHeyday != null) {
                     tokens = perennial.searchHeyday.split(delims);
                     for (int i = 0; i < tokens.length; i++) {
                        final String heyday = tokens[i].trim();
                        if (heyday != null && !heyday.equals("") && !heydays.contains(heyday)) {
                           heydays.add(heyday);
                        }
                     }
                  }
                  if (perennial.leafColor != null) {
                     tokens = perennial.leafColor.split(delims);
                     for (int i = 0; i < tokens.length; i++) {
                        final String leafColor = tokens[i].trim();
                        if (leafColor != null && !leafColor.equals("") && !leafColors.contains(leafColor)) {
                           leafColors.add(leafColor);
                        }
                     }
                  }
                  if (perennial.searchHeight != null) {
                     tokens = perennial.searchHeight.split(delims);
                     for (int i = 0; i < tokens.length; i++) {
                        final String height = tokens[i].trim();
                        if (height != null && !height.equals("") && !heights.contains(height)) {
                           heights.add(height);
                        }
                     }
                  }
                  if (perennial.searchLocation != null) {
                     tokens = perennial.searchLocation.split(delims);
                     for (int i = 0; i < tokens.length; i++) {
                        final String location = tokens[i].trim();
                        if (location != null && !location.equals("") && !locations.contains(location)) {
                           locations.add(location);
                        }
                     }
                  }
                  // Inserted after its values are collected; the criteria follow the loop so they
                  // cover every perennial.
                  database.insertPerennial(perennial);
               }
               // insert search criteria
               database.insertCriteria(usages, "usage");
               database.insertCriteria(flowerColors, "flowercolor");
               database.insertCriteria(heydays, "heyday");
               database.insertCriteria(leafColors, "leafcolor");
               database.insertCriteria(heights, "height");
               database.insertCriteria(locations, "location");
            }
            // The update date and the update request date are both set to the same current time.
            final String siteVersion = AppUtils.getCurrentDateTime();
            PreferenceStore.getInstance().putString("de.cubinea.stauden.lastupdatdate", siteVersion);
            PreferenceStore.getInstance().putString("de.cubinea.stauden.lastupdaterequestdate", siteVersion);
         }
         // Whether or not seeding happened, the server's change date is fetched only when
         // needsUpdate returns true.
         if (AppUtils.needsUpdate()) {

            Date modifiedDate = RemoteQueries.loadLastChanged();
            if (modifiedDate != null) {
               final String siteVersion = AppUtils.formatDateTime(modifiedDate);
               // Both values are stored only when the server returned a date that formats to a
               // non-empty string; otherwise the preferences stay as they were.
               if (siteVersion != null && !siteVersion.equals("")) {
                  final String dateStamp = AppUtils.getCurrentDateTime();
                  PreferenceStore.getInstance().putString("de.cubinea.stauden.lastonlinedbmodifieddate", siteVersion);
                  PreferenceStore.getInstance().putString("de.cubinea.stauden.lastupdaterequestdate", dateStamp);
               }
            }
         }
         // Set even when needsUpdate was false or the server gave nothing, so later executions
         // skip seeding and the server check.
         AppUtils.initialized = true;
      }
      return null;
   }

   @Override
   protected void onPostExecute(final Object result) {
      // The result is always null; the listener is told only that initialization is done.
      if (listener != null) {
         listener.onResult(what, null);
      }
      detach();
      // Released after detach, matching the acquire in onPreExecute.
      wakeLock.release();
   }
}
