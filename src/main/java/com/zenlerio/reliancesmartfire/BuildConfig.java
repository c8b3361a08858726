package com.zenlerio.reliancesmartfire;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenlerio.reliancesmartfire";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xmf119";
  public static final int VERSION_CODE = 319;
  public static final String VERSION_NAME = "3.1.9";
  public static final String LOGIN_CITY = "";
  // The server the app talks to; the system property smartfire.base_url points it elsewhere.
  public static final String BASE_URL = System.getProperty("smartfire.base_url", "https://www.smartfire.example");
  public static final boolean LOG_DEBUG = false;
}
