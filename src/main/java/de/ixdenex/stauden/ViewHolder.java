/*
 * Holder kept in a row view's tag so InfoListAdapter can reuse the row's TextView without looking
 * it up again.
 */
package de.ixdenex.stauden;

import android.widget.TextView;

public final class ViewHolder 
{
  public TextView textView;
}
