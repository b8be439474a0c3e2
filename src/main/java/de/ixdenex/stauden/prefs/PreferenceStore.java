/*
 * Singleton over one private SharedPreferences file, opened once when the class first loads,
 * offering int and string reads and writes. Missing keys read as 0 or the empty string; each write
 * commits one key synchronously.
 */
package de.ixdenex.stauden.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import de.ixdenex.stauden.ApplicationContext;

public final class PreferenceStore
{
	private static final PreferenceStore instance = new PreferenceStore();
	private SharedPreferences prefs = null;
	
	private PreferenceStore()
	{
		try
		{
			// The store is built in the static initializer, so ApplicationContext must be ready
			// before PreferenceStore is first touched; a failure here is swallowed and leaves
			// prefs null.
			prefs = ApplicationContext.getInstance().getSharedPreferences("de.cubinea.stauden", Context.MODE_PRIVATE);
		}
		catch (Exception e)
		{
		}
	}


	public static PreferenceStore getInstance()
	{
		return instance;
	}
	
	
	public final int getInt(String key)
	{
		return prefs.getInt(key, 0);
	}

	
	public final void putInt(String key, int value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	
	public final void putString(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	

	public final String getString(String key)
	{
		return prefs.getString(key, "");
	}
}
