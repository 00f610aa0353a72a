/*
 * Exposes release type name, version and release date strings read by reflection from the
 * BuildConfig classes of three packages, plus two checks on a caller's package name. Each value is
 * fetched once, during class initialisation, through BeanUtil.getStaticFieldValue and kept in a
 * static final field, so the getters only return cached strings and never reflect again.
 */
package com.galdarix.library.common.util;

public class BuildConfigUtil {

    private static final String BASE_PKG_NAME = "com.galdarix.uhome.usdk.base";
    private static final String SDK_PKG_NAME = "com.galdarix.uhome.usdk";
    private static final String SDA_PKG_NAME = "com.galdarix.uhome.smart";
    private static final String BASE_BUILD_CLASS = BASE_PKG_NAME + ".BuildConfig";

    private static final String SDK_BUILD_CLASS = SDK_PKG_NAME + ".api.BuildConfig";

    private static final String SDA_BUILD_CLASS = SDA_PKG_NAME + ".BuildConfig";

    private static final String FIELD_RELEASE_TYPE_NAME = "RELEASE_TYPE_NAME";
    private static final String FIELD_RELEASE_VERSION = "RELEASE_VERSION";
    private static final String FIELD_RELEASE_DATE = "RELEASE_DATE";

    /**
     * These fields are resolved when the class is first initialised, so a later change in a
     * BuildConfig class is not seen here. Only the base package supplies a release date.
     */
    private static final String BASE_MODEL = BeanUtil.getStaticFieldValue(BASE_BUILD_CLASS, FIELD_RELEASE_TYPE_NAME);

    private static final String BASE_VERSION = BeanUtil.getStaticFieldValue(BASE_BUILD_CLASS, FIELD_RELEASE_VERSION);

    private static final String BASE_RELEASE_DATE = BeanUtil.getStaticFieldValue(BASE_BUILD_CLASS, FIELD_RELEASE_DATE);

    private static final String SDK_MODEL = BeanUtil.getStaticFieldValue(SDK_BUILD_CLASS, FIELD_RELEASE_TYPE_NAME);

    private static final String SDK_VERSION = BeanUtil.getStaticFieldValue(SDK_BUILD_CLASS, FIELD_RELEASE_VERSION);

    private static final String SMART_MODEL = BeanUtil.getStaticFieldValue(SDA_BUILD_CLASS, FIELD_RELEASE_TYPE_NAME);

    private static final String SMART_VERSION = BeanUtil.getStaticFieldValue(SDA_BUILD_CLASS, FIELD_RELEASE_VERSION);

    private BuildConfigUtil() {

    }

    public static String baseModel() {
        return BASE_MODEL;
    }

    public static String baseReleaseDate() {
        return BASE_RELEASE_DATE;
    }

    public static String baseVersion() {
        return BASE_VERSION;
    }

    /**
     * This is a substring test, not an exact match, so a caller in com.galdarix.uhome.smart.ui
     * returns true. A null argument throws NullPointerException.
     */
    public static boolean isSDAInvoke(String callerPackageName) {
        return callerPackageName.contains(SDA_PKG_NAME);
    }

    /**
     * Because the test uses contains, a caller in com.galdarix.uhome.usdk.base also counts as a
     * uSDK caller.
     */
    public static boolean isUSDKInvoke(String callerPackageName) {
        return callerPackageName.contains(SDK_PKG_NAME);
    }

    public static String smartDeviceModel() {
        return SMART_MODEL;
    }

    public static String smartDeviceVersion() {
        return SMART_VERSION;
    }

    public static String uSDKModel() {
        return SDK_MODEL;
    }

    public static String uSDKVersion() {
        return SDK_VERSION;
    }
}
