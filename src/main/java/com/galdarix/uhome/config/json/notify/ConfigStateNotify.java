/*
 * Carries a configuration state notification: the Wi-Fi MAC, uplusID and an integer code, read
 * from the JSON keys wifiMAC, uplusID and code. getNotifyHandler pairs this payload with a new
 * ConfigStateHandler on every call.
 */
package com.galdarix.uhome.config.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.config.event.ConfigStateHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ConfigStateNotify extends BasicNotify {

    @JSONField(name = "wifiMAC")
    private String wifiMac;

    @JSONField(name = "uplusID")
    private String uplusId;

    /**
     * Stays 0 when the key is absent, so a missing code cannot be told apart from a code of 0 that
     * was actually sent.
     */
    @JSONField(name = "code")
    private int code;

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Returns a fresh handler each time instead of a shared one.
        return new ConfigStateHandler();
    }

    @Override
    public String toString() {
        return "ConfigStateNotify{" +
                "wifiMac='" + wifiMac + '\'' +
                ", uplusId='" + uplusId + '\'' +
                ", code=" + code +
                '}';
    }
}
