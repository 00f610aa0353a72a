package com.zalbelix.biz.cp.waterplane;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  // Field from build type: release
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.zalbelix.biz.cp.waterplane";
  public static final String FLAVOR = "haier";
  public static final int VERSION_CODE = 2022091901;
  public static final String VERSION_NAME = "4.6.0";
  public static final int API_HOST_TYPE = 2;
}
