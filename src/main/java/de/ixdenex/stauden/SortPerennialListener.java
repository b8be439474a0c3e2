/*
 * Saves the index of the tapped sort option as an int preference, reloads the favorites list so
 * the new order shows, and closes the dialog.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

import de.ixdenex.stauden.prefs.PreferenceStore;

final class SortPerennialListener implements DialogInterface.OnClickListener 
{
  private FavoriteListFragment fragment;
  
  SortPerennialListener(FavoriteListFragment fragment) 
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) 
  {
    // The raw index is stored, so its meaning depends on the order of the dialog's choices.
    PreferenceStore.getInstance().putInt("de.cubinea.stauden.sortperennial", which);
    
    fragment.reloadCursor();
    dialog.dismiss();
  }
}
