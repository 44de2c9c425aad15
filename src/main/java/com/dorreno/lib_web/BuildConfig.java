package com.dorreno.lib_web;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorreno.lib_web";
  public static final String BUILD_TYPE = "release";
  /**
   * 和平台SDK实现类对应的版本号
   */
  public static final String COMMON_SDK_VERSION = "1.0.0";
}
