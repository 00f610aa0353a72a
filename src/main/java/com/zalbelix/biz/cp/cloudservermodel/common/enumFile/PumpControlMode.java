package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

/**
 * 热泵运行模式; the name is the value the device reports and takes.
 */
public enum PumpControlMode {
    Cold,
    Warm;

    /**
     * The mode of a reported value; an unknown or empty value counts as Warm, the screens' default.
     */
    public static PumpControlMode getMode(String mode) {
        for (PumpControlMode m : values()) {
            if (m.name().equals(mode)) {
                return m;
            }
        }
        return Warm;
    }
}
