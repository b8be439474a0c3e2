/* Stand-in for Google Play Services, which no registry here serves: the map view's delegate. */
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface m extends IInterface {
}
