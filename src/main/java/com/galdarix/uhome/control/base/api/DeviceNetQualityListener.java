package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * The interface for getting device net quality result callback.
 */
public interface DeviceNetQualityListener {
    /**
     * On device net quality get.
     *
     * @param errorConst the {@link ErrorConst}
     * @param level  the signal level
     * @param rssi   the signal strength
     */
    void onDeviceNetQualityGet(ErrorConst errorConst, SignalLevel level, int rssi);
}
