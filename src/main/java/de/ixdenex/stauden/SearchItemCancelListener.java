package de.ixdenex.stauden;

import android.content.DialogInterface;

final class SearchItemCancelListener implements DialogInterface.OnClickListener 
{
  /**
   * The fragment argument is not kept. A click only cancels the dialog.
   */
  SearchItemCancelListener(SearchItemListFragment searchItemListFragment) 
  {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) 
  {
    dialog.cancel();
  }
}
