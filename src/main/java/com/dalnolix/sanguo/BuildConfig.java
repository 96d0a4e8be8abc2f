package com.dalnolix.sanguo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalnolix.sanguo";
  public static final String BUILD_TYPE = "release";
  public static final String OAK = "YOUR_OAK";
  public static final String UTSVersion = "35313837333532";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
