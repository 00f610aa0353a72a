/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core;

import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;

/** Holds the application context and applies the log settings. */
public final class RtkCore {
    private static Context context;
    private static RtkConfigure configure;

    private RtkCore() {
    }

    public static void initialize(Context ctx, RtkConfigure config) {
        context = ctx == null ? null : ctx.getApplicationContext();
        configure = config;
        ZLogger.tag = config.logTag;
        ZLogger.enabled = config.printLog;
        ZLogger.GLOBAL_LOG_LEVEL = config.globalLogLevel;
    }

    public static Context getContext() {
        return context;
    }

    public static RtkConfigure getConfigure() {
        return configure;
    }
}
