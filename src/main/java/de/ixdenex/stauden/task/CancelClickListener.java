/*
 * Button listener that marks an image caching task as cancelled; the task's download loop checks
 * that flag before each image.
 */
package de.ixdenex.stauden.task;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

   private ImageCacheTask task;

   CancelClickListener(final ImageCacheTask task) {
      this.task = task;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      task.cancelled = true;
   }
}
