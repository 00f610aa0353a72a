/*
 * Wraps WifiManager's integer states: getSystemState gives the platform value for a constant, and
 * valueOfSystem maps the other way.
 */
package com.galdarix.library.common.net;

import android.net.wifi.WifiManager;

/**
 * Wi-Fi 开关状态，与 WifiManager.WIFI_STATE_* 一一对应
 */
public enum WifiState {
    STATE_DISABLING(WifiManager.WIFI_STATE_DISABLING),
    STATE_DISABLED(WifiManager.WIFI_STATE_DISABLED),
    STATE_ENABLING(WifiManager.WIFI_STATE_ENABLING),
    STATE_ENABLED(WifiManager.WIFI_STATE_ENABLED),
    STATE_UNKNOWN(WifiManager.WIFI_STATE_UNKNOWN);

    private final int systemState;

    WifiState(int systemState) {
        this.systemState = systemState;
    }

    public int getSystemState() {
        return systemState;
    }

    /**
     * 系统状态值转换，未知的值为 STATE_UNKNOWN
     */
    public static WifiState valueOfSystem(int wifiManagerState) {
        // Linear scan over the five constants. An int that matches none of them, such as -1, falls
        // through to STATE_UNKNOWN.
        for (WifiState state : values()) {
            if (state.systemState == wifiManagerState) {
                return state;
            }
        }
        return STATE_UNKNOWN;
    }
}
