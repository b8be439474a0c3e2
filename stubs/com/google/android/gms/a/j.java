/* Stand-in for Google Play Services, which no registry here serves: an object handed across the binder (IObjectWrapper). */
package com.google.android.gms.a;

import android.os.IInterface;

public interface j extends IInterface {
}
