/* Stand-in for Google Play Services, which no registry here serves: the map. Each marker is a titled row in the map fragment's
 * view; tapping the row calls the info-window listener. Camera updates are only recorded. */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.g;

public final class b {
  private final LinearLayout rows;
  private final Settings settings = new Settings();
  private d infoWindowListener;
  private boolean myLocationEnabled;
  /** The last camera update applied, null before the first. */
  public a_2 camera;

  b(LinearLayout rows) {
    this.rows = rows;
  }

  /** Map UI settings; only the zoom controls are known. */
  public static final class Settings {
    public boolean zoomControlsEnabled = true;

    public void a(boolean enabled) {
      zoomControlsEnabled = enabled;
    }
  }

  public void a(boolean enabled) {
    myLocationEnabled = enabled;
  }

  public Settings d() {
    return settings;
  }

  public void a(d listener) {
    infoWindowListener = listener;
  }

  /** The user's location while my-location is on: the platform's last known location. */
  public Location c() {
    return myLocationEnabled ? android.support.v4.b.a.lastKnownLocation(rows.getContext()) : null;
  }

  public void a(a_2 update) {
    camera = update;
  }

  /** Removes all markers. */
  public void b() {
    rows.removeAllViews();
  }

  public g a(MarkerOptions options) {
    final g marker = new g(options);
    TextView row = new TextView(rows.getContext());
    row.setText(options.title);
    row.setPadding(16, 16, 16, 16);
    row.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (infoWindowListener != null) {
          infoWindowListener.a(marker);
        }
      }
    });
    rows.addView(row);
    return marker;
  }
}
