/*
 * Holds fixed build settings for this BLE module: a release build, with debug off and with its
 * application id and version.
 */
package com.galdarix.uhome.ble;

public final class BleBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galdarix.uhome.ble";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 890;
    public static final String VERSION_NAME = "8.9.0";
}
