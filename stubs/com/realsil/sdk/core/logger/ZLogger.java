/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core.logger;

import android.util.Log;

/** Log output of the Realtek libraries, through android.util.Log. Levels: 0 verbose .. 3 warn. */
public final class ZLogger {
    public static int GLOBAL_LOG_LEVEL = 2;
    public static String tag = "Realtek";
    public static boolean enabled = true;
    private static String filePath;
    private static boolean withTime;

    private ZLogger() {
    }

    public static void initialize(String path, boolean time) {
        filePath = path;
        withTime = time;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void v(String msg) {
        if (enabled && GLOBAL_LOG_LEVEL <= 0) Log.v(tag, msg);
    }

    public static void d(String msg) {
        if (enabled && GLOBAL_LOG_LEVEL <= 1) Log.d(tag, withTime ? System.currentTimeMillis() + " " + msg : msg);
    }

    /** The flag asks for output even when printing is off. */
    public static void v(boolean force, String msg) {
        if (force || enabled) Log.v(tag, msg);
    }

    public static void d(boolean force, String msg) {
        if (force || enabled) Log.d(tag, msg);
    }

    public static void w(boolean force, String msg) {
        if (force || enabled) Log.w(tag, msg);
    }

    public static void w(String msg) {
        if (enabled && GLOBAL_LOG_LEVEL <= 3) Log.w(tag, msg);
    }
}
