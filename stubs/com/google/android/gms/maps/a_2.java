/* Stand-in for Google Play Services, which no registry here serves: a camera update: where the map is to look. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class a_2 {
  public final LatLng target;
  public final float zoom;
  public final LatLngBounds bounds;
  public final int padding;

  private a_2(LatLng target, float zoom, LatLngBounds bounds, int padding) {
    this.target = target;
    this.zoom = zoom;
    this.bounds = bounds;
    this.padding = padding;
  }

  /** Looks at target with the given zoom. */
  public static a_2 a(LatLng target, float zoom) {
    return new a_2(target, zoom, null, 0);
  }

  /** Frames the bounds, leaving padding pixels at the edges. */
  public static a_2 a(LatLngBounds bounds, int padding) {
    return new a_2(null, 0, bounds, padding);
  }
}
