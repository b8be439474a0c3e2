/*
 * Loads a Cursor off the UI thread through the subclass's queryCursor and manages the cursor's
 * lifetime. The last delivered cursor is cached and delivered again on restart. A replaced cursor,
 * or one that arrives after a cancel, is closed. Everything is closed on reset.
 */
package de.ixdenex.stauden;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CursorAsyncLoader extends AsyncTaskLoader<Cursor> 
{

  protected abstract Cursor queryCursor();

  private Cursor cursor = null;

  public CursorAsyncLoader(Context context) 
  { 
    super(context); 
  }

  @Override
  public final Cursor loadInBackground() 
  {
    Cursor cursor = queryCursor();
    
    if (cursor != null)
    {
      // Asking for the count makes the cursor run its query here on the background thread, rather
      // than later on the UI thread.
      cursor.getCount();
    }
    
    return cursor;
  }

  private void replaceCursor(Cursor newCursor) 
  {
    // A result that arrives after reset has no receiver, so it is closed at once and never cached.
    if (isReset()) 
    {
      if (newCursor != null) 
      {
        newCursor.close();
      }
      
      return;
    }
	    
    Cursor oldCursor = cursor;
	    
    cursor = newCursor;

    if (isStarted()) 
    {
      super.deliverResult(newCursor);
    }

    // The old cursor is closed only after the new one has been delivered, and never when both are
    // the same object, so redelivery from onStartLoading keeps it open.
    if (oldCursor != null && oldCursor != newCursor && !oldCursor.isClosed()) 
    {
      oldCursor.close();
    }
  }

  @Override
  public final void deliverResult(Cursor newCursor) 
  {
    replaceCursor(newCursor);
  }

  @Override
  public final void onCanceled(Cursor c) 
  {
    if (c != null && !c.isClosed()) 
    {
      c.close();
    }
  }

  @Override
  protected final void onStartLoading() 
  {
    if (cursor != null) 
    {
      replaceCursor(cursor);
    }
    
    // A content change or an empty cache starts a fresh load even after the cached cursor has been
    // redelivered.
    if (takeContentChanged() || cursor == null) 
    {
      forceLoad();
    }
  }

  @Override
  protected final void onStopLoading() 
  {
    cancelLoad();	
  }

  @Override
  protected final void onReset() 
  {
    super.onReset();
    
    cancelLoad();
    
    if (cursor != null && !cursor.isClosed()) 
    {
      cursor.close();
    }
    
    cursor = null;
  }
}
