package com.dorreno.lib_community;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dorreno.lib_community";
  public static final String BUILD_TYPE = "release";
  public static final String COMMON_SDK_VERSION = "1.0.0";
}
