/*
 * Callback with a single no-argument notification that search item work has completed.
 */
package de.ixdenex.stauden;

public interface SearchItemListener 
{
  void onComplete();
}
