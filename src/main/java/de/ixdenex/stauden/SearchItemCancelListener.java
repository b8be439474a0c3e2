/*
 * Dialog button handler that only cancels the dialog, dropping any input made in it.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

final class SearchItemCancelListener implements DialogInterface.OnClickListener 
{
  @Override
  public void onClick(DialogInterface dialog, int which) 
  {
    dialog.cancel();
  }
}
