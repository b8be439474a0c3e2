/* Stand-in for Google Play Services, which no registry here serves: the binder side of j. */
package com.google.android.gms.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class k extends Binder implements j {
  static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

  protected k() {
    attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /** Null for null; the local object where it is one; else a j that only holds the binder. */
  public static j a(final IBinder binder) {
    if (binder == null)
      return null;
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    if (local instanceof j)
      return (j) local;
    return () -> binder;
  }
}
