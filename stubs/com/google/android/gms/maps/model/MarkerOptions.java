/* Stand-in for Google Play Services, which no registry here serves: what a new marker shows. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
  public LatLng position;
  public String title;

  public MarkerOptions a(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions a(String title) {
    this.title = title;
    return this;
  }
}
