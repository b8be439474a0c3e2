/* Stand-in for the app-rating library, which no registry here serves. It counts launches and
 * the first launch date and, once both thresholds are met, asks the user to rate the app. */
package org.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class a {
  static final String PREFS = "apprater";

  /** Counts this launch; shows the prompt from the given number of days and launches on. */
  public static void a(final Activity activity, int days, int launches) {
    final SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
    if (prefs.getBoolean("dontshowagain", false))
      return;
    long now = System.currentTimeMillis();
    long firstLaunch = prefs.getLong("date_firstlaunch", 0);
    if (firstLaunch == 0)
      firstLaunch = now;
    long launchCount = prefs.getLong("launch_count", 0) + 1;
    prefs.edit().putLong("date_firstlaunch", firstLaunch).putLong("launch_count", launchCount).commit();
    if (launchCount < launches || now < firstLaunch + days * 24L * 60 * 60 * 1000)
      return;
    new AlertDialog.Builder(activity)
        .setTitle("App bewerten")
        .setMessage("Gefällt Ihnen die App? Dann nehmen Sie sich bitte einen Moment Zeit, sie zu bewerten.")
        .setPositiveButton("Bewerten", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            prefs.edit().putBoolean("dontshowagain", true).commit();
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
          }
        })
        .setNeutralButton("Später", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis()).putLong("launch_count", 0).commit();
          }
        })
        .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            prefs.edit().putBoolean("dontshowagain", true).commit();
          }
        })
        .show();
  }
}
