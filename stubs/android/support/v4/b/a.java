/* Stand-in for the location client of Google Play Services, which no registry here serves. It
 * answers with the platform LocationManager's last known location. */
package android.support.v4.b;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

public class a {
  private final Context context;
  private boolean connected;

  public a(Context context, c callbacks, d failedListener) {
    this.context = context;
  }

  /** Connects. */
  public void b() {
    connected = true;
  }

  /** Disconnects. */
  public void c() {
    connected = false;
  }

  /** The last known location while connected, else null. */
  public Location a() {
    return connected ? lastKnownLocation(context) : null;
  }

  /** The newest last known location of the GPS and network providers, null when there is none. */
  public static Location lastKnownLocation(Context context) {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location best = null;
    for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
      try {
        Location location = manager.getLastKnownLocation(provider);
        if (location != null && (best == null || location.getTime() > best.getTime()))
          best = location;
      } catch (RuntimeException e) {
        // provider unknown or not permitted
      }
    }
    return best;
  }
}
