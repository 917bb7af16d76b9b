/*
 * Compile-time build constants marking a release build with debugging switched off.
 */
package com.pelbelor.livelib;

public final class LiveConfig2 {
  public static final String APPLICATION_ID = "com.pelbelor.livelib";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
