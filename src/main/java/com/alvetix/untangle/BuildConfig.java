package com.alvetix.untangle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvetix.untangle";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.4.9.5";
  public static final int VERSION_CODE = 4950;
}
