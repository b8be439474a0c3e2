/*
 * Asks the server for the date its data last changed, behind a spinner dialog and a dim-screen
 * wake lock. When a date comes back it is stored in preferences along with the time of this
 * request, and the date itself, or null, is the result given to the listener. attach and detach
 * move the task between screens as in the other tasks.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import de.ixdenex.stauden.R;
import de.ixdenex.stauden.prefs.PreferenceStore;
import de.ixdenex.stauden.remote.RemoteQueries;
import de.ixdenex.stauden.util.AppUtils;

import java.util.Date;

public class ModifiedDateTask extends AsyncTask {

   private final String TAG = this.getClass().getSimpleName();
   private Context      context;
   private PowerManager.WakeLock wakeLock;
   private SpinnerDialog dialog;
   private int          what;
   private ResultCallback listener;

   public ModifiedDateTask(final int what, final Context context, final ResultCallback listener) {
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
         // Title-only dialog, made only while a context is attached.
         dialog = SpinnerDialog.create(this.context, context.getString(R.string.msg_validate_lastonlinedbmodifieddate),
                  null, true, false);
      }
   }

   public final void detach() {
      if (dialog != null) {
         // Exceptions from dismiss are ignored so the references still get cleared.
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

   public final void attach(final Context context, final ResultCallback listener) {
      this.context = context;
      this.listener = listener;
      showDialog();
   }

   @Override
   protected Object doInBackground(final Object... params) {
      Date modifiedDate = RemoteQueries.loadLastChanged();
      // A null date leaves both preferences unchanged and is still returned.
      if (modifiedDate != null) {
         final String siteVersion = AppUtils.formatDateTime(modifiedDate);
         PreferenceStore.getInstance().putString("de.cubinea.stauden.lastonlinedbmodifieddate", siteVersion);
         final String dateStamp = AppUtils.getCurrentDateTime();
         // The request time is stored only together with a received date.
         PreferenceStore.getInstance().putString("de.cubinea.stauden.lastupdaterequestdate", dateStamp);
      }
      return modifiedDate;

   }

   @Override
   protected void onPostExecute(final Object result) {
      if (listener != null) {
         // The result is the Date from the server, or null.
         listener.onResult(what, result);
      }
      detach();
      wakeLock.release();
   }
}
