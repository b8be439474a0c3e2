package de.ixdenex.stauden;

/**
 * For callers that need no completion notification. It does nothing.
 */
final class NoOpCompletionCallback implements CompletionCallback 
{
  @Override
  public void onComplete() 
  { 
  }
}
