/*
 * Loader whose background query is the favorites cursor from the PerennialDatabase singleton;
 * caching, delivery and closing come from CursorAsyncLoader.
 */
package de.ixdenex.stauden;

import android.content.Context;
import android.database.Cursor;

import de.ixdenex.stauden.database.PerennialDatabase;

public final class FavoriteCursorLoader extends CursorAsyncLoader 
{
  public FavoriteCursorLoader(Context context) 
  {
    super(context);
  }

  @Override
  protected Cursor queryCursor() 
  {
    return PerennialDatabase.getInstance().getFavorites();
  }
}
