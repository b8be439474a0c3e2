/*
 * SearchItemListener whose completion callback does nothing, for callers that need no
 * notification.
 */
package de.ixdenex.stauden;

final class NoOpSearchItemListener implements SearchItemListener 
{
  @Override
  public void onComplete() 
  { 
  }
}
