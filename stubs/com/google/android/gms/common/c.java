/* Stand-in for Google Play Services, which no registry here serves: connection callbacks of the location client. */
package com.google.android.gms.common;

public interface c {
}
