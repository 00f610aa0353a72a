/*
 * Pairs one device id with its token string, as fastjson reads them from the cloud's token list;
 * DeviceTokenInfoList holds an array of these, and both fields stay null when their keys are
 * absent.
 */
package com.galdarix.uhome.control.base.json;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of the device token list that the cloud returns.
 */
public class DeviceTokenInfo {

    @JSONField(name = "deviceId")
    private String deviceId;

    @JSONField(name = "token")
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "DeviceTokenInfo{" +
                "deviceId=" + deviceId +
                ", token=" + token +
                '}';
    }
}
