/*
 * Handles the positive button of the download-all-images prompt. It creates an ImageCacheTask with
 * result code 6 and stores it in the activity's imageDownloadTask field, so the activity can
 * retain it and clear it in onResult. It then starts the task and closes the dialog.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

import de.ixdenex.stauden.task.ImageCacheTask;

final class DownloadAllImagesListener implements DialogInterface.OnClickListener 
{
    private int imageCount;
    
    private SynchronizationActivity activity;

    DownloadAllImagesListener(SynchronizationActivity activity, int imageCount) 
    {
      this.activity = activity;
      this.imageCount = imageCount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
      activity.imageDownloadTask = new ImageCacheTask(6, 
        activity, activity);
      
      activity.imageDownloadTask.execute();
      dialog.cancel();
    }
  }
