package com.pelbelor.enteacher.aphone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelbelor.enteacher.aphone";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2331;
  public static final String VERSION_NAME = "2.3.3.1";
  public static final String FLAVOR = "all";
}
