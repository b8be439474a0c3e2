/*
 * The lookup runs off the UI thread, and whatever getPerennial returns goes to the listener only
 * if one is attached when the task finishes; detach then drops both references.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.os.AsyncTask;

import de.ixdenex.stauden.database.PerennialDatabase;

/**
 * Reads one perennial by id from the local database and passes it to the listener. It uses no
 * dialog and no wake lock.
 */
public class ItemLoadTask extends AsyncTask {

   private Context context;
   private int what;
   private ResultCallback listener;
   /**
    * Database id passed unchanged to getPerennial.
    */
   private int perennialId;

   public ItemLoadTask(final int what, final Context context, final ResultCallback listener, final int perennialId) {
      this.context = context;
      this.what = what;
      this.listener = listener;
      this.perennialId = perennialId;
   }

   public final void detach() {
      if (this.context != null) {
         this.context = null;
      }
      if (listener != null) {
         listener = null;
      }
   }

   /**
    * Rebinds a context and listener; there is no dialog, so nothing has to be recreated.
    */
   public final void attach(final Context context, final ResultCallback listener) {
      this.context = context;
      this.listener = listener;
   }

   @Override
   protected Object doInBackground(final Object... params) {

      return PerennialDatabase.getInstance().getPerennial(perennialId);
   }

   @Override
   protected void onPostExecute(final Object result) {
      if (listener != null) {
         listener.onResult(what, result);
      }
      detach();
   }
}
