/*
 * Request that carries only a module and a timeout. Its reply, DeviceGetWifiInfoResp, holds ssid,
 * bssid and password.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Reads the router SSID and password from a configured device.
 */
public class DeviceGetWifiInfoReq extends BasicReq {

    @JSONField(name = "module")
    private String module;

    /**
     * Goes out as 0 when never set, since it is a primitive int.
     */
    @JSONField(name = "timeout")
    private int timeout;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected String protocol() {
        // Constant protocol name this request is sent under.
        return "device_get_wifi_info_req";
    }

    @Override
    public String toString() {
        return "DeviceGetWifiInfoReq{" +
                "module=" + module +
                ", timeout=" + timeout +
                '}';
    }
}
