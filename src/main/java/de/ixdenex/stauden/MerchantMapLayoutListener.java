package de.ixdenex.stauden;

import android.view.ViewTreeObserver;

/**
 * Global layout listener added by MerchantMapFragment.onCreateView. The parent argument is not
 * kept.
 */
final class MerchantMapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	MerchantMapLayoutListener(final MerchantMapFragment parent) {
	}

	@Override
	public void onGlobalLayout() {
	}

}
