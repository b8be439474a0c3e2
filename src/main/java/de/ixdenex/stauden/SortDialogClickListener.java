/*
 * Saves the option chosen in the sort dialog under a preference key and then reloads the perennial
 * list.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

import de.ixdenex.stauden.prefs.PreferenceStore;

final class SortDialogClickListener implements DialogInterface.OnClickListener {
	private PerennialListFragment fragment;

	SortDialogClickListener(final PerennialListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		// whichButton is stored as it is, so the order of items in the dialog defines the stored
		// value. It is saved first so the setting is in place when reloadCursor runs.
		PreferenceStore.getInstance().putInt(
				"de.cubinea.stauden.sortperennial", whichButton);
		this.fragment.reloadCursor();
		dialog.dismiss();
	}
}
