/*
 * Handles the dialog's OK button. It joins the selected labels with commas and passes them, with
 * the edited row index, to the search list fragment through onActivityResult, using request code
 * 1000 and RESULT_OK.
 */
package de.ixdenex.stauden;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

final class SelectItemsOkListener implements DialogInterface.OnClickListener 
{
  private SelectItemsDialogFragment dialogFragment;
  
  SelectItemsOkListener(SelectItemsDialogFragment dialogFragment) 
  {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) 
  {
    String selectedText = "";
    
    for (int i = 0; i < dialogFragment.selectableItems.size(); i++)
    {
      CharSequence item = dialogFragment.selectableItems.get(i);
      
      // Null and empty labels are skipped, and the comma goes only before entries after the first.
      // So [a, "", b] becomes "a, b", and an empty selection gives an empty string.
      if (item != null && !item.equals(""))
      {
        if (!selectedText.equals(""))
        {
          selectedText += ", ";
        }
        
        selectedText += item;
      }
    }

    Intent data = new Intent();
    data.putExtra("selectedRow", dialogFragment.selectedRow);
    data.putExtra("selectedText", selectedText);
    
    Fragment fragment = 
      dialogFragment
        .getActivity()
          .getSupportFragmentManager()
            .findFragmentById(R.id.searchitem_list);
    
    // The result is handed over by a direct call on the fragment found by id, not through the
    // framework, so that fragment must be present in the activity's layout.
    fragment.onActivityResult(1000, Activity.RESULT_OK, data);
  }
}
