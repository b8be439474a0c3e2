/*
 * Dialog showing a title above an indeterminate spinner, built and shown by one static factory in
 * the same style as the horizontal progress dialog.
 */
package de.ixdenex.stauden.task;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.ixdenex.stauden.R;

public final class SpinnerDialog extends Dialog {

   private SpinnerDialog(final Context context) {
      super(context, R.style.AdvancedProgressDialog);
   }

   public final static SpinnerDialog create(final Context context, final CharSequence title, final CharSequence msg,
            final boolean indeterminate, final boolean cancelable) {
      final SpinnerDialog dialog = new SpinnerDialog(context);
      // Not cancelable by the back key or an outside touch, and no cancel listener is set, so the
      // user cannot close it; the owning task dismisses it.
      dialog.setCancelable(false);
      dialog.setOnCancelListener(null);
      dialog.setTitle(title);
      dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT));
      dialog.show();
      return dialog;
   }
}
