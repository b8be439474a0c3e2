/* Stand-in for Google Play Services, which no registry here serves: the camera update factory's delegate. */
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface a extends IInterface {
}
