/* Stand-in for Google Play Services, which no registry here serves: the map fragment's delegate. */
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface j extends IInterface {
}
