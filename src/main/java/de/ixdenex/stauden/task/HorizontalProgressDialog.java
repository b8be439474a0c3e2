/*
 * Progress dialog with a horizontal bar and a cancel button, built and shown by one static
 * factory; the private constructor forces callers through create.
 */
package de.ixdenex.stauden.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.ixdenex.stauden.R;

public final class HorizontalProgressDialog extends ProgressDialog {

   private HorizontalProgressDialog(final Context context) {
      super(context, R.style.AdvancedProgressDialog);
   }

   public final static HorizontalProgressDialog create(final Context context, final int max,
            final OnClickListener cancelClickListener) {
      HorizontalProgressDialog dialog = new HorizontalProgressDialog(context);
      dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      // The bar runs from 0 to max, so callers pass the number of work items.
      dialog.setMax(max);
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), cancelClickListener);
      dialog.show();
      return dialog;
   }
}
