/*
 * Handles the confirm button of a text-entry dialog on the search list. It trims the typed text
 * and stores it on the fragment when the field key is germanname or botanicalname. It then writes
 * the text into the adapter row at the given position and refreshes the list.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;
import android.widget.EditText;

final class SearchItemEditListener implements DialogInterface.OnClickListener 
{
  private EditText editText;
  private String fieldKey;
  private int position;
  private SearchItemListFragment fragment;
  
  SearchItemEditListener(SearchItemListFragment fragment, EditText text, String key, int position) 
  {
    this.fragment = fragment;
    this.editText = text;
    this.fieldKey = key;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) 
  {
    String value = editText.getText().toString().trim();
    
    if (fieldKey.equals("germanname"))
    {
      fragment.selectedGermanName = value;
    }
    
    if (fieldKey.equals("botanicalname"))
    {
      fragment.selectedBotanicalName = value;
    }

    // Keys other than the two above still update the row text shown in the list.
    fragment.adapter.setSelectedText(position, value);
    
    fragment.adapter.notifyDataSetChanged();
  }
}
