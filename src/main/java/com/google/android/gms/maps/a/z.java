/*
 * Serves ICreator calls that arrive over a Binder and hands them to the abstract methods declared
 * by y. onTransact checks the interface token, reads the arguments from the Parcel, calls the
 * matching method, and writes either no result or the result's binder into the reply. The static
 * a(IBinder) is the caller-side entry: it returns an in-process y directly or wraps a remote
 * binder in an aa.
 */
package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public abstract class z extends Binder
  implements y
{
  /**
   * Returns null for a null binder, the same object when the binder lives in this process, and
   * otherwise a new aa wrapper around it.
   */
  public static y a(IBinder binder)
  {
    if (binder == null)
      return null;
    // The descriptor looked up here must match the token that onTransact enforces, or local calls
    // would fall through to the wrapper.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICreator");
    if ((localInterface != null) && ((localInterface instanceof y)))
      return (y)localInterface;
    return new aa(binder);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    case 1:
      data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
      // Cases 1 and 6 return nothing, so the reply carries only the no-exception marker.
      a(com.google.android.gms.a.k.a(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2:
    {
      data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
      j result = b(com.google.android.gms.a.k.a(data.readStrongBinder()));
      reply.writeNoException();
      // A null result is written as a null binder, so the caller receives null instead of an
      // error.
      reply.writeStrongBinder(result != null ? result.asBinder() : null);
      return true;
    }
    case 3:
    {
      data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
      com.google.android.gms.a.j wrapper = com.google.android.gms.a.k.a(data.readStrongBinder());
      GoogleMapOptions options;
      // A leading int flags whether a GoogleMapOptions follows: zero means none was sent and
      // options stays null.
      if (data.readInt() != 0)
        options = GoogleMapOptions.CREATOR.a(data);
      else
        options = null;
      m result = a(wrapper, options);
      reply.writeNoException();
      reply.writeStrongBinder(result != null ? result.asBinder() : null);
      return true;
    }
    case 4:
    {
      data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
      a result = a();
      reply.writeNoException();
      reply.writeStrongBinder(result != null ? result.asBinder() : null);
      return true;
    }
    case 5:
    {
      data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
      com.google.android.gms.maps.model.a.d result = b();
      reply.writeNoException();
      reply.writeStrongBinder(result != null ? result.asBinder() : null);
      return true;
    }
    case 6:
      data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
      a(com.google.android.gms.a.k.a(data.readStrongBinder()), data.readInt());
      reply.writeNoException();
      return true;
    // This code is the Binder interface query (IBinder.INTERFACE_TRANSACTION); it answers with the
    // descriptor and reads no token.
    case 1598968902:
      reply.writeString("com.google.android.gms.maps.internal.ICreator");
      return true;
    default:
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
  }
}
