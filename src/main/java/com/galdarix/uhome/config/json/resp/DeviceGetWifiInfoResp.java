/*
 * Reply carrying the router ssid, bssid and password a configured device reports, filled by
 * fastjson under the same keys.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_get_wifi_info_req.
 */
public class DeviceGetWifiInfoResp extends BasicResp {

    /**
     * Each of the three strings stays null when its key is missing.
     */
    @JSONField(name = "ssid")
    private String ssid;

    @JSONField(name = "bssid")
    private String bssid;

    @JSONField(name = "password")
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "DeviceGetWifiInfoResp{" +
                "ssid=" + ssid +
                ", bssid=" + bssid +
                ", password=" + password +
                '}';
    }
}
