package com.ralvirix.bouncer;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ralvirix.bouncer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final boolean MOCK = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "unspecified";
}
