/* Stand-in for Google Play Services, which no registry here serves: connection-failed listener of the location client. */
package com.google.android.gms.common;

public interface d {
}
