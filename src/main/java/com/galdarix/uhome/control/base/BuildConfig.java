package com.galdarix.uhome.control.base;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.galdarix.uhome.control.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 890;
    public static final String VERSION_NAME = "8.9.0";
}
