/*
 * Static facade over one shared Settings: init checks the tag and returns that Settings so the
 * level can be chained, and d, e and i pass their priority to log.
 */
package com.zalbelix.nbiot.esdk.logger;

import android.util.Log;

/**
 * ESDK 日志，输出到 android.util.Log。message 在有 args 时按 String.format 格式化；
 * LogLevel.NONE 时不输出。
 */
public final class Logger {

    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        // Blank tags such as "  " are refused as well as null.
        if (tag == null || tag.trim().length() == 0) {
            throw new IllegalArgumentException("tag may not be null or empty");
        }
        return settings.setTag(tag);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        // With no args the message is printed as is, so "100%" needs no escaping.
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        Log.println(priority, settings.getTag(), text == null ? "null" : text);
    }
}
