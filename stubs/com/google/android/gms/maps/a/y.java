/* Stand-in for Google Play Services, which no registry here serves: the creator interface (ICreator) that z dispatches to. */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface y extends IInterface {
  void a(com.google.android.gms.a.j resources) throws RemoteException;

  j b(com.google.android.gms.a.j activity) throws RemoteException;

  m a(com.google.android.gms.a.j context, GoogleMapOptions options) throws RemoteException;

  a a() throws RemoteException;

  com.google.android.gms.maps.model.a.d b() throws RemoteException;

  void a(com.google.android.gms.a.j resources, int version) throws RemoteException;
}
