package de.ixdenex.stauden;

import android.content.DialogInterface;

final class SyncNoListener implements DialogInterface.OnClickListener 
{
    /**
     * Declining the update only cancels the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
      dialog.cancel();
    }
  }
