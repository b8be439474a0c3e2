/*
 * Keeps the dialog fragment's selectableItems list in step with checkbox taps in a multi-choice
 * AlertDialog. The tapped label is added when it is checked and removed when it is unchecked.
 */
package de.ixdenex.stauden;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SelectItemsChoiceListener implements DialogInterface.OnMultiChoiceClickListener 
{
  private SelectItemsDialogFragment dialogFragment;
  
  SelectItemsChoiceListener(SelectItemsDialogFragment dialogFragment) 
  {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked) 
  {
    // The label is read back from the dialog's list at the tapped index, so it equals the string
    // given to setMultiChoiceItems.
    String selectedItem = (String) ((AlertDialog) dialog).getListView().getItemAtPosition(which);
    
    if (isChecked)
    {
      dialogFragment.selectableItems.add(selectedItem);
    }
    else
    {
      if (dialogFragment.selectableItems.contains(selectedItem))
      {
        dialogFragment.selectableItems.remove(selectedItem);
      }
    }
    
    ((AlertDialog) dialog).getListView().setItemChecked(which, isChecked);
  }
}
