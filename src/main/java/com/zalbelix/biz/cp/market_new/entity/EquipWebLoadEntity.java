package com.zalbelix.biz.cp.market_new.entity;

/**
 * What the device energy page gets: the token and the device.
 */
public class EquipWebLoadEntity extends WebLoadEntity {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
