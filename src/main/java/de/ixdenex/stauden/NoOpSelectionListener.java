package de.ixdenex.stauden;

/**
 * Listener that discards the result, for calls that need a SelectionListener.
 */
final class NoOpSelectionListener implements SelectionListener {
	@Override
	public void onResult(final String result) {
		// Do nothing
	}
}
