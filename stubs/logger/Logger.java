// Stand-in for the Logger library kept as the root package `logger`: a logger over android.util.Log.
// The message is formatted with String.format when arguments follow it; LogLevel.NONE prints nothing.
package logger;

import android.util.Log;

public final class Logger {
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        if (tag == null || tag.trim().length() == 0) {
            throw new IllegalArgumentException("tag may not be null or empty");
        }
        return settings.setTag(tag);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    private static void log(int priority, Throwable throwable, String message, Object... args) {
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        String text = args == null || args.length == 0 || message == null ? message : String.format(message, args);
        if (text == null) {
            text = "null";
        }
        if (settings.isShowThreadInfo()) {
            text = "Thread: " + Thread.currentThread().getName() + "\n" + text;
        }
        if (throwable != null) {
            text += "\n" + Log.getStackTraceString(throwable);
        }
        // Prints the text as plain lines, without the library's bordered box and method lines, and
        // without cutting long text into chunks.
        Log.println(priority, settings.getTag(), text);
    }
}
