package com.galdarix.uhome.usdk.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galdarix.uhome.usdk.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 890;
  public static final String VERSION_NAME = "1.0.1";
  // Fields from build type: release
  public static final String RELEASE_VERSION = "1.0.1";
  // Fields from the variant
  public static final String RELEASE_DATE = "20210909154108";
  public static final String RELEASE_TYPE_NAME = "Base";
  public static final int RELEASE_TYPE = 0;
}
