/*
 * Button handler for a confirmation dialog: it starts the database update of the given search
 * screen, then cancels the dialog it was clicked in.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

/**
 * Starts the database update, then closes the dialog.
 */
final class ConfirmUpdateListener implements DialogInterface.OnClickListener {

	private SearchItemListActivity activity;

	ConfirmUpdateListener(final SearchItemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		SearchItemListActivity.startDatabaseUpdate(this.activity);
		dialog.cancel();
	}
}
