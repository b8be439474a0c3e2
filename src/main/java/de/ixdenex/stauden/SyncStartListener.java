/*
 * Handles the positive button of the new-data prompt. It creates a DatabaseUpdateTask with result
 * code 8 and stores it in the activity's updateTask field, so the task can be retained across
 * configuration changes and cleared in onResult. It then starts the task and closes the dialog.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

import de.ixdenex.stauden.task.DatabaseUpdateTask;

final class SyncStartListener implements DialogInterface.OnClickListener 
{
    private SynchronizationActivity activity;
    
    SyncStartListener(SynchronizationActivity activity) 
    {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
      activity.updateTask = new DatabaseUpdateTask(8, activity, activity);
      activity.updateTask.execute();
      dialog.cancel();
    }
  }
