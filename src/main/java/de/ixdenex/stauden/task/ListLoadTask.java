/*
 * Loads the company list from the server under a dim-screen wake lock, with no dialog, and passes
 * the result unchanged to the listener. There is no attach or detach: references are cleared
 * inline after delivery, and the lock is released last.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import de.ixdenex.stauden.remote.RemoteQueries;

public final class ListLoadTask extends AsyncTask {

   private final String TAG = this.getClass().getSimpleName();
   private Context      context;
   private PowerManager.WakeLock wakeLock;

   private int          what;
   private ResultCallback listener;

   public ListLoadTask(final int what, final Context context, final ResultCallback listener) {
      this.context = context;
      this.what = what;
      this.listener = listener;
      PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
   }

   protected final void onPreExecute() {
      wakeLock.acquire();
   }

   @Override
   protected final Object doInBackground(final Object... params) {
      // Runs off the UI thread; whatever loadCompanies returns becomes the result.
      return RemoteQueries.loadCompanies();
   }

   @Override
   protected final void onPostExecute(final Object result) {
      if (listener != null) {
         listener.onResult(what, result);
      }
      if (context != null) {
         context = null;
      }
      if (listener != null) {
         listener = null;
      }
      wakeLock.release();
   }
}
