package de.ixdenex.stauden.task;

import android.content.Context;
import android.os.AsyncTask;

import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.datamodel.SearchItemListDescription;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads the stored values for query and wraps them, along with query and mode, for the listener.
 */
public final class SearchTask extends AsyncTask {

   private Context      context;
   private int          what;
   private String       query;
   private int          mode;

   private ResultCallback listener;

   public SearchTask(final int what, final Context context, final ResultCallback listener, final String query,
            final int mode) {
      this.context = context;
      this.what = what;
      this.listener = listener;
      this.query = query;
      this.mode = mode;
   }

   protected final void onPreExecute() {
   }

   @Override
   protected final Object doInBackground(final Object... params) {

      final CharSequence[] searchCritArray = PerennialDatabase.getInstance().getCriteriaValues(query);
      // Copied because Arrays.asList returns a fixed-size list backed by the array.
      final ArrayList searchCritList = new ArrayList(Arrays.asList(searchCritArray));

      return new SearchItemListDescription(searchCritList, query, mode);
   }

   @Override
   protected final void onPostExecute(final Object result) {
      final SearchItemListDescription description = (SearchItemListDescription) result;
      if (listener != null) {
         listener.onResult(what, description);
      }
      // References are dropped after delivery; this task has no attach or detach.
      if (context != null) {
         context = null;
      }
      if (listener != null) {
         listener = null;
      }
   }
}
