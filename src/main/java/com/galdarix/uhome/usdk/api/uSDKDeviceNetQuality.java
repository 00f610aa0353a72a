/*
 * Four signal quality levels from weakest to strongest, each paired with the same-named base
 * SignalLevel; lookups by name fall back to WEAK.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceNetQuality {
    /**
     * 从弱到强
     */
    WEAK(com.galdarix.uhome.control.base.api.SignalLevel.WEAK),
    MIDDLE(com.galdarix.uhome.control.base.api.SignalLevel.MIDDLE),
    GOOD(com.galdarix.uhome.control.base.api.SignalLevel.GOOD),
    STRONG(com.galdarix.uhome.control.base.api.SignalLevel.STRONG);

    com.galdarix.uhome.control.base.api.SignalLevel deviceNetQuality;

    uSDKDeviceNetQuality(com.galdarix.uhome.control.base.api.SignalLevel quality) {
        deviceNetQuality = quality;
    }

    /**
     * Matches by constant name, so quality must be non-null; a name with no counterpart here gives
     * WEAK.
     */
    public static uSDKDeviceNetQuality getNetQuality(com.galdarix.uhome.control.base.api.SignalLevel quality) {
        uSDKDeviceNetQuality one = getInstance(quality.name());
        one.deviceNetQuality = quality;
        return one;
    }

    public static uSDKDeviceNetQuality getInstance(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return WEAK;
        }
    }
}
