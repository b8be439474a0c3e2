/* Stand-in for Google Play Services, which no registry here serves: the caller's proxy of y. Each call is one transaction
 * with the code that z reads. */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Sends each creator call as one binder transaction: the request carries the interface token and
 * the wrapped object's binder, the reply is checked for a remote exception, and any returned
 * binder comes back as the result interface.
 */
final class aa implements y {
  private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ICreator";
  private final IBinder remote;

  aa(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  private static Parcel request(com.google.android.gms.a.j wrapper) {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
    return data;
  }

  /** Sends the request and returns the binder that the reply carries, if any. */
  private IBinder call(int code, Parcel data, boolean result) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      reply.readException();
      return result ? reply.readStrongBinder() : null;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void a(com.google.android.gms.a.j resources) throws RemoteException {
    call(1, request(resources), false);
  }

  @Override
  public j b(com.google.android.gms.a.j activity) throws RemoteException {
    final IBinder binder = call(2, request(activity), true);
    return binder == null ? null : () -> binder;
  }

  @Override
  public m a(com.google.android.gms.a.j context, GoogleMapOptions options) throws RemoteException {
    Parcel data = request(context);
    data.writeInt(options != null ? 1 : 0);
    if (options != null)
      options.writeToParcel(data, 0);
    final IBinder binder = call(3, data, true);
    return binder == null ? null : () -> binder;
  }

  @Override
  public a a() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    final IBinder binder = call(4, data, true);
    return binder == null ? null : () -> binder;
  }

  @Override
  public com.google.android.gms.maps.model.a.d b() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    final IBinder binder = call(5, data, true);
    return binder == null ? null : () -> binder;
  }

  @Override
  public void a(com.google.android.gms.a.j resources, int version) throws RemoteException {
    Parcel data = request(resources);
    data.writeInt(version);
    call(6, data, false);
  }
}
