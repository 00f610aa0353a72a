package com.galdarix.uhome.usdk.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galdarix.uhome.usdk.api";
    public static final String BUILD_TYPE = "buildPhone";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 890;
    public static final String VERSION_NAME = "8.9.2";
    public static final String RELEASE_DATE = "20210910210523";
    public static final String RELEASE_VERSION = "8.9.2";
    public static final int RELEASE_TYPE = 1;
    public static final String RELEASE_TYPE_NAME = "Phone";
}
