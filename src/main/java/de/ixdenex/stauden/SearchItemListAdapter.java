/*
 * ArrayAdapter over NamedItem rows for the search criteria list; each row shows the item's name
 * and its currently chosen value, held in the extra field. setSelectedText changes that value in
 * place, and the caller must call notifyDataSetChanged to redraw the row. getDropDownView builds a
 * bare TextView that shows only the name.
 */
package de.ixdenex.stauden;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.ixdenex.stauden.datamodel.NamedItem;

import java.util.ArrayList;

public final class SearchItemListAdapter extends ArrayAdapter 
{
  private Context context;
  public ArrayList<NamedItem> items;

  public SearchItemListAdapter(Context context, int resource, ArrayList<NamedItem> items) 
  {
    // The resource argument is not used; the row layout is fixed here.
    super(context, R.layout.fragment_searchitem_list_row, items);
    this.context = context;
    this.items = items;

  }

  public NamedItem getItemAt(int position)
  {
    return items.get(position);
  }
  
  public void setSelectedText(int position, String selectedText)
  {
    // Changes the item object held in the list given to the constructor, so anyone sharing that
    // list sees the new value too.
    items.get(position).extra = selectedText;
  }
  
  @Override
  public int getCount() 
  {
    return items.size();
  }

  @Override public View getDropDownView(int position, View convertView, ViewGroup parent) 
  {
    TextView label = new TextView(context);
    label.setText(items.get(position).name);
    
    return label;
  }

  @Override
  public Object getItem(int position) 
  {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) 
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) 
  {
    // The row is inflated against parent with attach set to false, so the parent's layout
    // parameters apply while the ListView adds the row itself.
    View rowView = 
      ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.fragment_searchitem_list_row, parent, false);

    TextView name = (TextView) rowView.findViewById(R.id.text_description);
    name.setText(items.get(position).name);
    TextView selectedText = (TextView) rowView.findViewById(R.id.text_selectedtext);
    selectedText.setText(items.get(position).extra);

    return rowView;
  }
}
