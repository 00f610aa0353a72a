/*
 * Gates android.util.Log calls on one process-wide level held in a static field. At the starting
 * value, LOG_RELEASE (0), nothing is logged.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.util.Log;

/**
 * 日志输出工具
 */

public class LoggerUtils {
    public static final int LOG_RELEASE = 0;
    public static final int LOG_DEBUG = 11;

    /**
     * Each method logs only when type reaches its threshold: e needs 6, d and i need 3, v needs 2.
     * LOG_DEBUG (11) passes all of them, and a type of 4 logs d, i and v but not e.
     */
    private static int type = LOG_RELEASE;

    public static void e(String tag, String msg) {
        if (type >= 6) {
            Log.e(tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        if (type >= 3) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (type >= 3) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (type >= 2) {
            Log.v(tag, msg);
        }
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        LoggerUtils.type = type;
    }
}
