/*
 * Static logging front end with a global on/off switch and a choice between Android's Log and the
 * utilcode LogUtils. The singleton exists only so that setLogStatus and setSingleLine can be
 * chained. Both setters write static fields, so they change behaviour for every caller at once.
 * Each level method first checks mLogFlag, then picks the output by the isSingleLine flag and, for
 * i and e, also by whether a tag is given.
 */
package com.zalbelix.biz.cp.cloudservermodel.utils;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;

public class LogHelper {
    /**
     * Static and on by default; every log method returns immediately while it is false.
     */
    private static boolean mLogFlag = true;
    public static final String TAG = "cloud_server";

    private static LogHelper instance;

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        if (instance == null) {
            synchronized (LogHelper.class) {
                if (instance == null) {
                    instance = new LogHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 设置日志开关
     */
    public LogHelper setLogStatus(LogFlag flag) {
        // Keeps this class's flag and LogUtils' console and log switches in step, so turning
        // logging off also silences direct LogUtils output and file().
        mLogFlag = flag.isFlag();
        LogUtils.getConfig()
                .setConsoleSwitch(flag.isFlag())
                .setLogSwitch(flag.isFlag());
        return instance;
    }

    /**
     * True sends d and w to android.util.Log. When false they go through LogUtils, which ignores
     * the tag argument.
     */
    private static boolean isSingleLine = true;

    public LogHelper setSingleLine(boolean isSingleLine) {
        LogHelper.isSingleLine = isSingleLine;
        return instance;
    }

    /**
     * info
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(Object object) {
        i(TAG, GsonUtils.toJson(object));
    }

    /**
     * info
     */
    public static void i(String tag, String msg) {
        if (!mLogFlag) {
            return;
        }
        // For i and e, a non-null tag forces android.util.Log even when isSingleLine is false. The
        // one-argument overloads always pass TAG, so LogUtils is reached only with a null tag and
        // isSingleLine false.
        if (isSingleLine || tag != null) {
            Log.i(tag, msg);
        } else {
            LogUtils.i(msg);
        }
    }

    /**
     * debug
     */
    public static void d(String msg) {
        d(LogHelper.TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!mLogFlag) {
            return;
        }
        if (isSingleLine) {
            Log.d(tag, msg);
        } else {
            LogUtils.d(msg);
        }
    }

    /**
     * warn
     */
    public static void w(String msg) {
        w(LogHelper.TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (!mLogFlag) {
            return;
        }
        if (isSingleLine) {
            Log.w(tag, msg);
        } else {
            LogUtils.w(msg);
        }
    }

    /**
     * error
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!mLogFlag) {
            return;
        }
        if (isSingleLine || tag != null) {
            Log.e(tag, msg);
        } else {
            LogUtils.e(msg);
        }
    }

    /**
     * 写入file
     */
    public static void file(String msg) {
        file(TAG, msg);
    }

    /**
     * The tag is not used. The message goes to LogUtils.file, which writes only when LogUtils' own
     * switches, set in setLogStatus, allow it.
     */
    public static void file(String tag, String msg) {
        if (!mLogFlag) {
            return;
        }
        LogUtils.file(msg);
    }

    /**
     * 日志开关
     */
    public enum LogFlag {
        LOG_OUT_OFF(false),
        LOG_OUT_ON(true),
        ;

        private boolean flag;

        public boolean isFlag() {
            return flag;
        }

        LogFlag(boolean flag) {
            this.flag = flag;
        }
    }

}
