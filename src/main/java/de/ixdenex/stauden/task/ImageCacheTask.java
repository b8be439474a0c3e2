/*
 * Downloads every image URL stored in the local database and saves each one as a file, while a
 * horizontal progress dialog shows and a dim-screen wake lock is held. The loop stops early when
 * the task is cancelled or when the dialog's cancel button sets the cancelled flag. Progress goes
 * through publishProgress to the dialog, and at the end the count of saved images goes to the
 * listener.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.PowerManager;

import de.ixdenex.stauden.ApplicationContext;
import de.ixdenex.stauden.database.PerennialDatabase;
import de.ixdenex.stauden.remote.BitmapDownloader;
import de.ixdenex.stauden.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageCacheTask extends AsyncTask {

   private final String            tag = this.getClass().getSimpleName();
   private Context                 context;
   private HorizontalProgressDialog dialog;
   private PowerManager.WakeLock   wakeLock;

   private int                     what;
   private int                     loadedCount, doneCount;
   private int                     max;

   private ResultCallback          listener;
   /**
    * Package-visible so CancelClickListener can set it; it is checked before each URL, so an image
    * that is already downloading still finishes.
    */
   boolean                         cancelled = false;

   public ImageCacheTask(final int what, final Context context, final ResultCallback listener) {
      this.context = context;
      this.what = what;
      this.listener = listener;
      this.doneCount = 0;
      this.loadedCount = 0;
      // Counted once at construction and used as the bar's maximum.
      max = PerennialDatabase.getInstance().countImageUrls();
      final PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, tag);
   }

   protected void onPreExecute() {
      // Reset here so the count starts from zero when the work starts.
      doneCount = 0;
      wakeLock.acquire();
      showDialog();
   }

   private void showDialog() {
      if (this.context != null) {
         // A new cancel listener is made for each dialog, and each one points back to this task.
         dialog = HorizontalProgressDialog.create(this.context, max, new CancelClickListener(this));
      }
   }

   public final void detach() {
      if (dialog != null) {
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

      final ArrayList imageUrls = PerennialDatabase.getInstance().getImageUrls();
      for (final Iterator iterator = imageUrls.iterator(); iterator.hasNext();) {
         if (isCancelled() || cancelled) {
            break;
         }
         final String imgUrl = (String) iterator.next();
         final String filename = AppUtils.getFileName(imgUrl);
         final Bitmap bmp = new BitmapDownloader(imgUrl).download();
         // loadedCount counts only images that were both downloaded and saved, while doneCount
         // counts every attempt. For example, 10 URLs with 2 failures give loadedCount 8 and
         // doneCount 10.
         // Saved through the application, as the screen's context may be detached meanwhile.
         if (bmp != null && AppUtils.saveImage(ApplicationContext.getInstance(), bmp, filename)) {
            loadedCount++;
         }
         doneCount++;
         // Autoboxed to Integer for onProgressUpdate; with max 10, the third URL moves the bar to
         // 3 of 10.
         publishProgress(doneCount);
      }
      return null;
   }

   protected void onProgressUpdate(final Object... values) {
      // update progress bar, if a screen is attached
      if (dialog != null) {
         // While detached, updates are dropped; a dialog recreated by attach stays at zero until
         // the next URL finishes.
         dialog.setProgress((Integer) values[0]);
      }
   }

   @Override
   protected void onPostExecute(final Object result) {
      if (listener != null) {
         // The result is the boxed loadedCount, not doneCount.
         listener.onResult(what, loadedCount);
      }
      detach();
      wakeLock.release();
   }
}
