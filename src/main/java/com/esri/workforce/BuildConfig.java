package com.esri.workforce;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.esri.katahdin";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 332;
  public static final String VERSION_NAME = "23.0.1";
}
