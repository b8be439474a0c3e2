/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
