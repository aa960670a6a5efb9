package com.ralvirix.generica;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvirix.messi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "produccion";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "2.20.10";
}
