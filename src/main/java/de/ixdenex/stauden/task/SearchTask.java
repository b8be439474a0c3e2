/*
 * The database read runs off the UI thread. The listener gets the wrapped list if it is attached
 * when the task ends; after that, context and listener are cleared inline, since there is no
 * detach.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.os.AsyncTask;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.SearchItemListDescription;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads the stored values of one criteria group and wraps them, along with the group and its row,
 * for the listener.
 */
public final class SearchTask extends AsyncTask {

   private Context      context;
   private int          what;
   private String       criteria;
   /**
    * Caller's row index, carried through unchanged into the result.
    */
   private int          row;

   private ResultCallback listener;

   public SearchTask(final int what, final Context context, final ResultCallback listener, final String criteria,
            final int row) {
      this.context = context;
      this.what = what;
      this.listener = listener;
      this.criteria = criteria;
      this.row = row;
   }

   /**
    * Empty, because this task uses no dialog and no wake lock.
    */
   protected final void onPreExecute() {
   }

   @Override
   protected final Object doInBackground(final Object... params) {

      final CharSequence[] searchCritArray = PerennialDatabase.getInstance().getCriteriaValues(criteria);
      // Copied into an ArrayList because Arrays.asList returns a fixed-size view of the array that
      // cannot grow or shrink.
      final ArrayList searchCritList = new ArrayList(Arrays.asList(searchCritArray));

      return new SearchItemListDescription(searchCritList, criteria, row);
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
   }
}
