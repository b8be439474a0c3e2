/*
 * Static helpers for the app: yyyy-MM-dd HH:mm:ss date formatting and parsing, image loading and
 * saving under a staudenratgeber folder, dialogs, intents for URLs and mail, a network check, and
 * a cache of thumbnail drawable ids built by reflection. cacheThumbnailIds has to run before
 * getThumbnailResId can return anything but the placeholder. needsUpdate combines PreferenceStore
 * with the date helpers to decide a weekly refresh.
 */
package de.ixdenex.stauden.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import de.ixdenex.stauden.ApplicationContext;
import de.ixdenex.stauden.DrawableRefs;
import de.ixdenex.stauden.R;
import de.ixdenex.stauden.prefs.PreferenceStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class AppUtils
{
	/**
	 * Maps keys of the form R.drawable.tn<name> to Integer resource ids; filled by
	 * cacheThumbnailIds and read by getThumbnailResId.
	 */
	private static Map thumbnailIds = new HashMap();
	public static boolean initialized = false;
	
	
	public static double parseDouble(String value)
	{
		return Double.parseDouble(value);
	}
	
	
	public static long secondsBetween(Date date1, Date date2)
	{
		long time = 0;
		if (date1 == null || date2 == null) return time;
		
		// Null on either side yields 0; otherwise date2 minus date1, truncated toward zero, so
		// 90500 ms gives 90, and an earlier date2 gives a negative count.
		long inMillies = date2.getTime() - date1.getTime();
		time = TimeUnit.MILLISECONDS.toSeconds(inMillies);
		return time;
	}
	
	
	public static Bitmap loadImage(Context context, String filename)
	{
		// External storage is tried first; the fallback is the internal files folder that
		// saveImage writes to. Returns null when neither path decodes.
		String location = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "staudenratgeber";
		Bitmap bitmap = BitmapFactory.decodeFile(location + File.separator + filename);
		if (bitmap == null)
		{
			location = context.getFilesDir() + File.separator + "staudenratgeber";
			bitmap = BitmapFactory.decodeFile(location + File.separator + filename);
		}
		return bitmap;
	}
	
	
	public static String getAppVersion() 
	{
		String version = "";
		try
		{
			// The manifest versionName is read; any failure leaves the empty string.
			PackageInfo pi = ApplicationContext.getInstance().getPackageManager().getPackageInfo(ApplicationContext.getInstance().getPackageName(), 0);
			version = pi.versionName;
		}
		catch (Exception e)
		{
		}
		return version;
	}
	

	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(Date value)
	{
		if (value == null) return "";
		// A new formatter per call avoids sharing one SimpleDateFormat, which keeps mutable state,
		// between callers.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(value);
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date value, String format)
	{
		if (value == null) return "";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(value);
	}
	
	
	public static void showDialog(Context context, String caption, String text)
	{
		AlertDialog.Builder msgBox = new AlertDialog.Builder(context);
		msgBox.setTitle(caption);
		msgBox.setMessage(text);
		// A null listener means the OK button only dismisses the dialog.
		msgBox.setPositiveButton(context.getString(R.string.ok), null);
		msgBox.show();
	}
	
	
	public static void openUrl(Context context, String address, String errorTitle, String errorMsg)
	{
		try
		{
			// Any exception, such as no activity handling the URI, becomes the error dialog
			// instead.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
		}
		catch(Exception e)
		{
			AppUtils.showDialog(context, errorTitle, errorMsg);
		}
	}
	
	
	public static void sendEmail(Context context, String email, String subject, String message, String errorTitle, String errorMsg)
	{
		try
		{
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("text/html"); 
			mail.putExtra(Intent.EXTRA_EMAIL, new String[] { email }); 
			mail.putExtra(Intent.EXTRA_SUBJECT, subject); 
			mail.putExtra(Intent.EXTRA_TEXT, message);
			context.startActivity(mail); 
		}
		catch(Exception e)
		{
			AppUtils.showDialog(context, errorTitle, errorMsg); 
		}
	}
	
	
	public static boolean saveImage(Context context, Bitmap bitmap, String fileName)
	{
		boolean success = false;
		
		// Always the internal folder, the same one loadImage checks second; mkdirs creates it on
		// first use.
		String location = context.getFilesDir() + File.separator + "staudenratgeber";
		File path = new File(location);
		if (!path.exists())
		{
			path.mkdirs();
		}
		
		File file = new File(location, fileName);
		try
		{
			OutputStream out = new FileOutputStream(file);
			// JPEG at quality 85; success reflects only that no exception was thrown, not the
			// return value of compress.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.flush();
			out.close();
			success = true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return success;
	}

	
	@SuppressLint("SimpleDateFormat")
	public static Date parseDateTime(String value)
	{
		Date date = null;
		// Null, empty or non-matching text gives null, which secondsBetween then treats as 0
		// seconds.
		if (value == null || value.equals("")) return date;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			date = format.parse(value);
		}
		catch (ParseException e)
		{
		}
		return date;
	}
	
	
	public static boolean isNetworkAvailable()
	{
		ConnectivityManager con = (ConnectivityManager) ApplicationContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = con.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return info != null && info.isConnected();
	}

	
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDateTime()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(Calendar.getInstance().getTime());
	}
	
	
	public static String getFileName(String path)
	{
		File file = new File(path);
		return file.getName();
	}
	
	
	public static int getThumbnailResId(String filename)
	{
		if (filename == null || filename.equals("")) return R.drawable.dummy_thumbnail;
		// The extension is cut at the first dot, so "abc.jpg" looks up R.drawable.tnabc; a name
		// with no dot makes indexOf return -1 and substring throw.
		String idName = "R.drawable.tn" + filename.substring(0, filename.indexOf("."));
		Object id = thumbnailIds.get(idName);
		if (id != null)
		{
			return ((Integer) id).intValue();
		}
		
		return R.drawable.dummy_thumbnail;
	}
	
	
	public static boolean needsUpdate()
	{
		// A missing or unparseable stored date becomes null, secondsBetween returns 0, and 0 is
		// below the threshold, so no update is signalled.
		String value = PreferenceStore.getInstance().getString("de.cubinea.stauden.lastupdaterequestdate");
		Date lastCheck = AppUtils.parseDateTime(value);
		long secDiff = AppUtils.secondsBetween(lastCheck, Calendar.getInstance().getTime());
		// one week in seconds
		return secDiff >= 604800L;
	}
	
	
	public static void cacheThumbnailIds()
	{
		DrawableRefs refs = new DrawableRefs();
		// Each declared field of DrawableRefs whose name starts with tn is read from the instance
		// as an int and stored under the same R.drawable. form that getThumbnailResId builds; an
		// exception ends the loop but keeps entries already added.
		Field[] fields = DrawableRefs.class.getDeclaredFields();

		try
		{
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				String key = "R.drawable." + field.getName();
				if (key.startsWith("R.drawable.tn"))
				{
					int val = field.getInt(refs);
					thumbnailIds.put(key, Integer.valueOf(val));
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
}
