package com.galdarix.uhome.control.local;

/**
 * This class provides compile-time build information for local control service.
 */
public final class BuildInfo {

    /**
     * Compile-time constants, so dependent classes inline these values and must be recompiled when
     * they change.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.galdarix.uhome.control.local";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 890;
    public static final String VERSION_NAME = "8.9.0";
}
