/*
 * Simple dialog that shows a layout and title chosen by the caller, and closes itself when the
 * view with id button in that layout is clicked.
 */
package de.ixdenex.stauden;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class MessageDialog extends Dialog implements View.OnClickListener 
{
  private int layoutResId;
  private String title;
  private Button button;
  
  public MessageDialog(Context context, int layoutResId, String title) 
  {
    super(context);
    this.layoutResId = layoutResId;
    this.title = title;
  }

  @Override
  public void onClick(View v) 
  {
    dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setContentView(layoutResId);
    setTitle(title);
    
    // The layout must contain a Button with id button; otherwise findViewById returns null and
    // setting the listener throws.
    button = (Button) findViewById(R.id.button);
    button.setOnClickListener(this);
  }
}
