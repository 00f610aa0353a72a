/*
 * Holds a configuration progress notification. fastjson @JSONField names bind the JSON keys sn,
 * wifiMAC, uplusID and progress to the fields, so the wire keys differ from the Java names only
 * where an annotation says so. Each call to getNotifyHandler builds a fresh ConfigProcessHandler
 * to process this payload.
 */
package com.galdarix.uhome.config.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.config.event.ConfigProcessHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ConfigProcessNotify extends BasicNotify {

    /**
     * Integer serial number. An int cannot be null, so it stays 0 when the JSON has no sn key.
     */
    @JSONField(name = "sn")
    private int sn;

    @JSONField(name = "wifiMAC")
    private String wifiMac;

    @JSONField(name = "uplusID")
    private String uplusId;

    /**
     * Progress is kept as the raw string from the JSON; nothing here parses it into a number.
     */
    @JSONField(name = "progress")
    private String progress;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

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

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler object is created on every call, so no handler state carries over between
        // notifications.
        return new ConfigProcessHandler();
    }

    @Override
    public String toString() {
        return "BleConfigProcessNotify{" +
                "sn=" + sn +
                ", wifiMac='" + wifiMac + '\'' +
                ", uplusId='" + uplusId + '\'' +
                ", progress='" + progress + '\'' +
                '}';
    }
}
