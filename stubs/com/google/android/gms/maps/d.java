/* Stand-in for Google Play Services, which no registry here serves: listener for a tap on a marker's info window. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.g;

public interface d {
  void a(g marker);
}
