package com.galdarix.uhome.control.base.api;

/**
 * Connection status of a control device. The names match the "STATUS_" + state strings that
 * DeviceStateNotify builds from device_state_notify, and the public uSDKDeviceStatusConst names.
 */
public enum DeviceStatus {
    STATUS_UNCONNECT(0),
    STATUS_OFFLINE(1),
    STATUS_CONNECTING(2),
    STATUS_CONNECTED(3),
    STATUS_READY(4);

    private final int value;

    DeviceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a state name such as "STATUS_READY" to its constant; an unknown or null name gives
     * STATUS_UNCONNECT.
     */
    public static DeviceStatus getInstance(String state) {
        for (DeviceStatus status : values()) {
            if (status.name().equals(state)) {
                return status;
            }
        }
        return STATUS_UNCONNECT;
    }
}
