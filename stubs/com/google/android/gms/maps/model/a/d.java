/* Stand-in for Google Play Services, which no registry here serves: the bitmap descriptor factory's delegate. */
package com.google.android.gms.maps.model.a;

import android.os.IInterface;

public interface d extends IInterface {
}
