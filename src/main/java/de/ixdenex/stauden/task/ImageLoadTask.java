/*
 * Returns the bitmap for one URL, reading the locally saved file first and downloading only when
 * that file is missing. When caching is enabled, a downloaded bitmap is saved under the file name
 * derived from the URL, so the next load finds it locally. No dialog or wake lock is used, and the
 * result goes to the listener only if one is attached.
 */
package de.ixdenex.stauden.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import de.ixdenex.stauden.ApplicationContext;
import de.ixdenex.stauden.remote.BitmapDownloader;
import de.ixdenex.stauden.util.AppUtils;

public class ImageLoadTask extends AsyncTask {

   private Context context;
   private int what;
   private ResultCallback listener;

   private String url;
   private boolean cacheEnabled = false;

   public ImageLoadTask(final int what, final Context context, final ResultCallback listener, final String url,
            final boolean cacheEnabled) {
      this.context = context;
      this.what = what;
      this.listener = listener;
      this.url = url;
      this.cacheEnabled = cacheEnabled;
   }

   public final void detach() {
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
   }

   @Override
   protected Object doInBackground(final Object... params) {
      Bitmap bmp = null;
      // A null or empty URL skips all work and delivers null.
      if (url != null && !url.equals("")) {
         final String filename = AppUtils.getFileName(url);
         bmp = AppUtils.loadImage(ApplicationContext.getInstance(), filename);
         if (bmp == null) {
            bmp = new BitmapDownloader(url).download();
            if (cacheEnabled && bmp != null) {
               // The save result is ignored; the bitmap is returned either way.
               AppUtils.saveImage(ApplicationContext.getInstance(), bmp, filename);
            }
         }
      }
      return bmp;
   }

   @Override
   protected void onPostExecute(final Object result) {
      if (listener != null) {
         listener.onResult(what, result);
      }
      detach();
   }
}
