/* Stand-in for Google Play Services, which no registry here serves: a marker on the map. */
package com.google.android.gms.maps.model;

public final class g {
  public final MarkerOptions options;

  public g(MarkerOptions options) {
    this.options = options;
  }
}
