/*
 * Callback the tasks use to hand back their request code and result.
 */
package de.ixdenex.stauden.task;

public interface ResultCallback {

   public void onResult(final int what, final Object result);

}
