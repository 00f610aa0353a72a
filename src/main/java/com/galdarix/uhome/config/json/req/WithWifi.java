/*
 * The router part of a BLE config request: ssid, bssid, password and a timeout, written by
 * fastjson under the same keys.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The Wi-Fi part of config_device_by_ble_req.
 */
public class WithWifi {

    @JSONField(name = "ssid")
    private String ssid;

    @JSONField(name = "bssid")
    private String bssid;

    @JSONField(name = "password")
    private String password;

    /**
     * A primitive int, so it goes out as 0 when not set.
     */
    @JSONField(name = "timeout")
    private int timeout;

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

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "WithWifi{" +
                "ssid=" + ssid +
                ", bssid=" + bssid +
                ", password=" + (password == null ? null : "***") +
                ", timeout=" + timeout +
                '}';
    }
}
