package com.galdarix.uhome.video;

/**
 * This class holds build information from the build process.
 */
public final class BuildInfo {
    /**
     * These are compile-time constants that get inlined into callers, so changing them requires
     * recompiling every class that uses them.
     */
    public static final String PACKAGE_NAME = "com.galdarix.uhome.video";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 890;
    public static final String VERSION_NAME = "8.9.0";
    public static final boolean DEBUG = false;
}
