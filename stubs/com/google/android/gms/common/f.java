/* Stand-in for Google Play Services, which no registry here serves: availability check and licence note. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class f {

  /** 0: the services are available, which the stand-in always is. */
  public static int a(Context context) {
    return 0;
  }

  public static Dialog a(int status, Activity activity, int requestCode) {
    return new AlertDialog.Builder(activity).setMessage("Google Play Services: " + status).create();
  }

  public static String b(Context context) {
    return "Die Karte zeigt hier ein Platzhalter für Google Play Services: die Bezugsquellen als Liste,"
        + " ohne Kartendaten. Es gelten keine Lizenzbedingungen von Google Maps.";
  }
}
