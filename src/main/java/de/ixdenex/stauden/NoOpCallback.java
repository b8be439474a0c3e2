package de.ixdenex.stauden;

/**
 * Listener that discards the result, for calls that need a StringResultListener.
 */
final class NoOpCallback implements StringResultListener {
	@Override
	public void onResult(final String result) {
		// Do nothing
	}
}
