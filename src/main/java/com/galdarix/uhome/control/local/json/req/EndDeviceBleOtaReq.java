/*
 * Request object whose module and token fields map to JSON keys through fastjson annotations, with
 * protocol() naming it end_device_ble_ota_req.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

/**
 * Ends a BLE OTA.
 */
public class EndDeviceBleOtaReq extends BasicDeviceReq {

    @JSONField(name = "module")
    private String module;

    /**
     * Used exactly as given; it stays null if never set.
     */
    @JSONField(name = "token")
    private String token;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected String protocol() {
        return "end_device_ble_ota_req";
    }

    /**
     * Prints the token in full.
     */
    @Override
    public String toString() {
        return "EndDeviceBleOtaReq{" +
                "module=" + module +
                ", token=" + token +
                '}';
    }
}
