/*
 * Reply carrying the devId and uplusId of an authenticated pure BLE device, the same pair
 * BleAuthResult holds.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_ble_security_auth_req.
 */
public class DeviceBleSecurityAuthResp extends BasicResp {

    /**
     * Null if the reply has no devId; uplusId works the same way.
     */
    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "uplusId")
    private String uplusId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    @Override
    public String toString() {
        return "DeviceBleSecurityAuthResp{" +
                "devId=" + devId +
                ", uplusId=" + uplusId +
                '}';
    }
}
