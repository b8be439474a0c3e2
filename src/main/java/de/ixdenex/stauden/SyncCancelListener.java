package de.ixdenex.stauden;

import android.content.DialogInterface;

final class SyncCancelListener implements 
  DialogInterface.OnClickListener 
{
  /**
   * The activity argument is not kept. A click only cancels the dialog.
   */
  SyncCancelListener(SynchronizationActivity synchronizationActivity) 
  {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) 
  {
    dialog.cancel();
  }
}
