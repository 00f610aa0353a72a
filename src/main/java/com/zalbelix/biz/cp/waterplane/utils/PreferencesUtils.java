/*
 * Reads and writes typed values in the private preferences file named by PREFERENCE_NAME; every
 * put uses commit, which writes to disk before returning and reports success, so each put blocks
 * the calling thread.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, in one preferences file.
 */
public class PreferencesUtils {
    /**
     * Changing this name points the app at a different file, where values stored under the old
     * name are no longer found.
     */
    public static final String PREFERENCE_NAME = "waterplane";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // Without a default, a missing key returns null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // Missing int keys read as -1 here, so a stored -1 cannot be told apart from a missing
        // key.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing boolean keys read as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }
}
