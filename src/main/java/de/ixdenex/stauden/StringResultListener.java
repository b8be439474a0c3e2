package de.ixdenex.stauden;

/**
 * Callback that delivers a single string result.
 */
public interface StringResultListener {
	void onResult(final String result);
}
