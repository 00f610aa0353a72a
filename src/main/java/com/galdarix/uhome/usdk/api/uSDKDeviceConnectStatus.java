/*
 * Public connection states of a device, each with a readable description that getDesc returns, for
 * example "local BLE connected".
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum uSDKDeviceConnectStatus {
    CLOUD_CONNECTED("cloud connected"),
    LOCAL_CONNECTED("local connected"),
    LOCAL_BLE_CONNECTED("local BLE connected"),
    OFFLINE("offline");

    private final String desc;

    uSDKDeviceConnectStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
