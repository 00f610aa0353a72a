/*
 * Request that stops a BLE config for the device identified by its Wi-Fi MAC.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Stops a BLE configuration.
 */
public class StopConfigDeviceByBleReq extends BasicReq {

    /**
     * The JSON key keeps the upper-case MAC, so the annotation must be kept if the field is
     * renamed.
     */
    @JSONField(name = "wifiMAC")
    private String wifiMAC;

    public String getWifiMAC() {
        return wifiMAC;
    }

    public void setWifiMAC(String wifiMAC) {
        this.wifiMAC = wifiMAC;
    }

    @Override
    protected String protocol() {
        return "stop_config_device_by_ble_req";
    }

    @Override
    public String toString() {
        return "StopConfigDeviceByBleReq{" +
                "wifiMAC=" + wifiMAC +
                '}';
    }
}
