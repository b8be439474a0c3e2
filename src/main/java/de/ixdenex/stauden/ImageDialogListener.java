/*
 * Button handler for the merchant dialog. It cancels the dialog and clears the fragment's
 * logoView, so a logo bitmap that arrives later through onResult is not set on the closed dialog's
 * view.
 */
package de.ixdenex.stauden;

import android.content.DialogInterface;

final class ImageDialogListener implements DialogInterface.OnClickListener {

	private MerchantMapFragment fragment;

	ImageDialogListener(final MerchantMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		this.fragment.logoView = null;
	}
}
