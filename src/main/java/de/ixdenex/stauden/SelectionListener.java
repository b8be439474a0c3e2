/*
 * Callback that receives the single String result of a selection.
 */
package de.ixdenex.stauden;

public interface SelectionListener {
	void onResult(final String result);
}
