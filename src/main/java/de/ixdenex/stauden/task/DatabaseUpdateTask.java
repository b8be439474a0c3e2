/*
 * Replaces the local perennial data with the list loaded from the server, off the UI thread, while
 * a spinner dialog shows and a dim-screen wake lock is held. onPreExecute acquires the lock and
 * shows the dialog, doInBackground does the download and database writes, and onPostExecute
 * reports to the listener, tears down the dialog and releases the lock. attach and detach let a
 * new context and listener take over a running task. The six criteria lists are filled while
 * perennials are inserted and are written once all perennials are in.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import de.ixdenex.stauden.R;
import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.remote.RemoteQueries;
import de.ixdenex.stauden.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DatabaseUpdateTask extends AsyncTask {

   private final String TAG = this.getClass().getSimpleName();
   private Context      context;
   private PowerManager.WakeLock wakeLock;
   private SpinnerDialog dialog;

   /**
    * Request code handed back unchanged as the first argument of onResult.
    */
   private int          what;
   private ResultCallback listener;

   /**
    * Distinct trimmed values per criteria group, in first-seen order; a task instance runs once,
    * so they start empty.
    */
   private ArrayList     usages;
   private ArrayList     flowerColors;
   private ArrayList     heydays;
   private ArrayList     leafColors;
   private ArrayList     heights;
   private ArrayList     locations;

   public DatabaseUpdateTask(final int what, final Context context, final ResultCallback listener) {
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
      // Created here but held only between onPreExecute and onPostExecute.
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
   }

   protected void onPreExecute() {
      wakeLock.acquire();
      showDialog();
   }

   private void showDialog() {
      if (this.context != null) {
         // With no context attached no dialog is made, so the work still runs without UI.
         dialog = SpinnerDialog
                  .create(this.context, context.getString(R.string.title_download_perennials), context
                           .getString(R.string.msg_download_perennials), true, false);
      }
   }

   /**
    * Dismisses the dialog and drops context and listener; a result that arrives while detached is
    * not delivered.
    */
   public final void detach() {
      if (dialog != null) {
         // Any exception from dismiss is ignored so the references below are still cleared.
         try {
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

      ArrayList tags = RemoteQueries.loadTags();
      // A null or empty download leaves the existing data untouched; only a non-empty list clears
      // both tables first.
      if (tags != null && tags.size() > 0) {
         database.clearPerennials();
         database.clearSearchCriteria();
         for (Iterator iterator = tags.iterator(); iterator.hasNext();) {

            final Perennial perennial = (Perennial) iterator.next();

            // Each field holds comma-separated values: "a, b,a" splits to "a", " b", "a", which
            // trim and the contains check reduce to a and b, each added once; empty pieces such as
            // those from ",," are skipped.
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
            // Inserted after its values are collected; the criteria are written only after the
            // loop, so they cover every perennial.
            database.insertPerennial(perennial);
         }
         // insert search criteria
         database.insertCriteria(usages, "usage");
         database.insertCriteria(flowerColors, "flowercolor");
         database.insertCriteria(heydays, "heyday");
         database.insertCriteria(leafColors, "leafcolor");
         database.insertCriteria(heights, "height");
         database.insertCriteria(locations, "location");

         // The current time is saved as the last update date only after a non-empty reload.
         final String siteVersion = AppUtils.getCurrentDateTime();
         PreferenceStore.getInstance().putString("de.cubinea.stauden.lastupdatdate", siteVersion);
      }
      return null;
   }

   @Override
   protected void onPostExecute(final Object result) {
      // The result is always null, so the listener learns only that the update finished, and only
      // if it is attached at that moment.
      if (listener != null) {
         listener.onResult(what, null);
      }
      detach();
      // Released after detach, pairing with the acquire in onPreExecute.
      wakeLock.release();
   }
}
