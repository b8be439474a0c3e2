package de.ixdenex.stauden;

import android.view.ViewTreeObserver;

/**
 * Global layout listener added by MerchantMapFragment.onCreateView.
 */
final class MerchantMapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	@Override
	public void onGlobalLayout() {
	}

}
