// Stand-in for the Logger library kept as the root package `logger`: the tag and level in force.
package logger;

public final class Settings {
    private String tag = "PRETTYLOGGER";
    private LogLevel logLevel = LogLevel.FULL;
    private boolean showThreadInfo = true;

    Settings setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public Settings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
