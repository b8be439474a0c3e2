/* Stand-in for Google Play Services, which no registry here serves: the options a map is created with. */
package com.google.android.gms.maps;

import android.os.Parcel;

public final class GoogleMapOptions {
  public static final Creator CREATOR = new Creator();

  public int mapType = 1;

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mapType);
  }

  public static final class Creator {
    public GoogleMapOptions a(Parcel source) {
      GoogleMapOptions options = new GoogleMapOptions();
      options.mapType = source.readInt();
      return options;
    }
  }
}
