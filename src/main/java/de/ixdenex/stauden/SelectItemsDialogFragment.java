/*
 * Multi-choice dialog for one search criterion. onCreate reads the title resource, the criterion
 * description with its values, the currently selected labels and the row index from the arguments
 * bundle. onCreateDialog pre-checks each value already in selectableItems. It wires
 * SelectItemsChoiceListener to keep that list up to date and SelectItemsOkListener to send the
 * joined result back.
 */
package de.ixdenex.stauden;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.ixdenex.stauden.datamodel.SearchItemListDescription;

import java.util.ArrayList;

public final class SelectItemsDialogFragment extends DialogFragment 
{
  private int titleResourceId;
  
  private SearchItemListDescription item;
  
  /**
   * Shared with both listeners; it starts as the list from the arguments and changes with each
   * tap, so it always holds the current selection.
   */
  ArrayList<CharSequence> selectableItems;
  
  /**
   * Index of the search list row this dialog edits; it is echoed back in the result so the
   * receiver knows which row to update.
   */
  int selectedRow;

  public SelectItemsDialogFragment() 
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    
    Bundle args = getArguments();
    
    if (args != null)
    {
      if (args.containsKey("titleResourceId"))
      {
        this.titleResourceId = args.getInt("titleResourceId");
      }
      
      if (args.containsKey("item"))
      {
        this.item = (SearchItemListDescription) args.getParcelable("item");
      }
      
      if (args.containsKey("selectableItems"))
      {
        this.selectableItems = args.getCharSequenceArrayList("selectableItems");
      }
      
      if (args.containsKey("selectedRow"))
      {
        this.selectedRow = args.getInt("selectedRow");
      }
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) 
  {
    AlertDialog.Builder result = new AlertDialog.Builder(getActivity());
    // onCreate must have found both item and selectableItems in the arguments, because both are
    // dereferenced here. For example, values [a, b, c] with selection [b] give the checks [false,
    // true, false].
    boolean[] itemsSelected = new boolean[item.values.size()];
    
    for (int i = 0; i < item.values.size(); i++)
    {
      if (selectableItems.contains(item.values.get(i)))
      {
        itemsSelected[i] = true;
      }
      else
      {
        itemsSelected[i] = false;
      }
    }
    
    String[] itemsArray = new String[item.values.size()];
    itemsArray = (String[]) item.values.toArray(itemsArray);
    
    result
      .setTitle(titleResourceId)
      .setMultiChoiceItems(
        itemsArray, 
        itemsSelected, new SelectItemsChoiceListener(this))
        .setPositiveButton(R.string.ok, new SelectItemsOkListener(this));

    return result.create();
  }
}
