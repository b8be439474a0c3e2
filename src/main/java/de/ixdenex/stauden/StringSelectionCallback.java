/*
 * Callback that receives the string identifier of a value the user picked.
 */
package de.ixdenex.stauden;

public interface StringSelectionCallback 
{
  void onValueSelected(String id);
}
