/*
 * Each channel carries a fixed int code from 0 to 5 that getValue returns, NET_REMOTE being 0 and
 * NET_LOCAL_GATEWAY 5.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * The channel a device is reached over.
 */
@Keep
public enum uSDKDeviceNetTypeConst {
    NET_REMOTE(0),
    NET_LOCAL(1),
    NET_BLE(2),
    NET_MESH(3),
    NET_NOUMENON(4),
    NET_LOCAL_GATEWAY(5);

    private final int value;

    uSDKDeviceNetTypeConst(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
