package com.dorreno.lib_base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dorreno.lib_base";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_DEBUG = true;
  public static final String KING_ENVIRONMENT = "test";
  public static final String BASE_URL = "https://api.sample.example";
  public static final String SHANYAN_APP_KEY = "YOUR_SHANYAN_APP_KEY";
  public static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";
  public static final String BASE_SDK_VERSION = "1.0.0";
}
