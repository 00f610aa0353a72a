/*
 * Distinguishes open networks from WEP and WPA ones, with no separate constant for any other
 * scheme.
 */
package com.galdarix.library.common.util.wifi;

/**
 * Wi-Fi 加密方式
 */
public enum Security {
    NONE,
    WEP,
    WPA
}
