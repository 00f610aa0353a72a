package com.galdarix.uhome.config.entity;

/**
 * The outcome of a soft AP config as the device reports it: the config mode it used, and the last
 * match and error of its attempts.
 */
public class ConfigResult {

    /** The mode reported when the device gave none. */
    public static final int CONFIG_MODE_UNKNOWN = -1;

    private final int configMode;
    private final int lastMatch;
    private final int lastErr;

    public ConfigResult(int configMode, int lastMatch, int lastErr) {
        this.configMode = configMode;
        this.lastMatch = lastMatch;
        this.lastErr = lastErr;
    }

    public static ConfigResult createDefault() {
        return new ConfigResult(CONFIG_MODE_UNKNOWN, 0, 0);
    }

    public int getConfigMode() {
        return configMode;
    }

    public int getLastMatch() {
        return lastMatch;
    }

    public int getLastErr() {
        return lastErr;
    }

    @Override
    public String toString() {
        return "ConfigResult{" +
                "configMode=" + configMode +
                ", lastMatch=" + lastMatch +
                ", lastErr=" + lastErr +
                '}';
    }
}
