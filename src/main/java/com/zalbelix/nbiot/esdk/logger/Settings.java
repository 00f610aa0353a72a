/*
 * Mutable holder read by Logger on each call, starting with tag "ESDK" and level FULL.
 */
package com.zalbelix.nbiot.esdk.logger;

/**
 * Logger 的设置：标签与日志级别
 */
public final class Settings {

    private String tag = "ESDK";
    private LogLevel logLevel = LogLevel.FULL;

    /**
     * Package-private, so only Logger.init, which rejects blank tags, changes the tag.
     */
    Settings setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public Settings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
