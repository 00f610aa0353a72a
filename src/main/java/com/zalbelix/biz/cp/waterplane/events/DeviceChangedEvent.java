package com.zalbelix.biz.cp.waterplane.events;

/** The user switched to another device. */
public class DeviceChangedEvent {
    private final String deviceId;

    public DeviceChangedEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
