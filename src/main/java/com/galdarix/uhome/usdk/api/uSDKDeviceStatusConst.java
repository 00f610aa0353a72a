/*
 * Public device states, each with a fixed code from 0 to 4 returned by getValue.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Public counterpart of the control layer's DeviceStatus, under the same names.
 */
@Keep
public enum uSDKDeviceStatusConst {
    STATUS_UNCONNECT(0),
    STATUS_CONNECTING(1),
    STATUS_CONNECTED(2),
    STATUS_OFFLINE(3),
    STATUS_READY(4);

    private final int value;

    uSDKDeviceStatusConst(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static uSDKDeviceStatusConst getInstance(String name) {
        try {
            // valueOf needs the exact constant name, so null or any other string throws and is
            // caught here; getInstance("ready") therefore yields STATUS_UNCONNECT.
            return valueOf(name);
        } catch (Exception e) {
            return STATUS_UNCONNECT;
        }
    }
}
