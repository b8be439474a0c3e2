/*
 * List adapter for a screen of plain text rows mixed with heading rows. Callers append strings
 * with addItem or addSeparator, and both go into one list. Separators also record their index, so
 * getItemViewType and getView can pick a separate layout and text view for them. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package de.ixdenex.stauden;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

final class InfoListAdapter extends BaseAdapter 
{
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Sorted set of indexes in items that are headings; lookups by position decide the row type.
	 */
	private TreeSet<Integer> separatorPositions = new TreeSet<Integer>();
	private LayoutInflater inflater;

    public InfoListAdapter(InfoActivity activity) 
    {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final String item) 
	{
		items.add(item);
		notifyDataSetChanged();
	}

	public void addSeparator(final String item) 
	{
		items.add(item);
		// The separator's index is the position just appended; for example, the third string added
		// records 2.
		separatorPositions.add(items.size() - 1);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	// view type 1 marks a separator row, 0 a normal row
	@Override
	public int getItemViewType(int position) 
	{
	  return separatorPositions.contains(position) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() 
	{
		// Must match the two values getItemViewType returns, so the list keeps separate recycle
		// pools for plain rows and separators.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    int type = getItemViewType(position);
	    
	    ViewHolder holder;
	    
	    // The list only hands back a recycled view of the same view type, so its tag already holds
	    // a holder for the matching text view.
	    if (convertView == null) 
	    {
	        holder = new ViewHolder();
	        
	        switch (type) 
	        {
	            case 0:
	                convertView = inflater.inflate(R.layout.activity_info_row, null);
	                holder.textView = (TextView) convertView.findViewById(R.id.text);
	                break;
	            case 1:
	                convertView = inflater.inflate(R.layout.activity_info_separator, null);
	                holder.textView = (TextView)convertView.findViewById(R.id.textSeparator);
	                break;
	        }
	        
	        // The holder goes on the view's tag so later reuse skips the findViewById lookup.
	        convertView.setTag(holder);
	    } 
	    else 
	    {
	        holder = (ViewHolder)convertView.getTag();
	    }
	    
	    holder.textView.setText(items.get(position));
	    return convertView;
	}
}
