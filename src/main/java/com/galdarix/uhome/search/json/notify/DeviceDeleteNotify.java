/*
 * Maps a device_delete_notify payload (module, device ID, an int reason code and onlineVer) onto
 * fields through their JSONField keys. It names a new DeviceDeleteHandler as the handler for this
 * notify.
 */
package com.galdarix.uhome.search.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.search.handler.DeviceDeleteHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceDeleteNotify extends BasicNotify {
    @JSONField(name = "module")
    private String module;

    @JSONField(name = "devId")
    private String devId;
    /**
     * Stays 0 when the reason key is missing, so a reason of 0 looks the same as an absent one.
     */
    @JSONField(name = "reason")
    private int reason;

    @JSONField(name = "onlineVer")
    private String onlineVer;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOnlineVer() {
        return onlineVer;
    }

    public void setOnlineVer(String onlineVer) {
        this.onlineVer = onlineVer;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Returns a new handler instance each time it is called.
        return new DeviceDeleteHandler();
    }

    @Override
    public String toString() {
        // Unlike the other notify classes here, string values print without quotes, so a null
        // value shows as the bare word null.
        return "DeviceDeleteNotify{" +
                "module=" + module +
                ", devId=" + devId +
                ", reason=" + reason +
                ", onlineVer=" + onlineVer +
                '}';
    }
}
