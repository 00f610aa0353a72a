/*
 * Binds a device id and an integer progress from JSON through fastjson key annotations and routes
 * the message to a new ModuleOtaProgressNotifyHandler.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.ModuleOtaProgressNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Progress of a Wi-Fi module OTA (module_ota_progress_notify).
 */
public class ModuleOTAProgressNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String devId;

    /**
     * Plain int taken as sent; a missing key reads as 0, which looks the same as a report of zero
     * progress.
     */
    @JSONField(name = "progress")
    private int progress;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Creates a new handler on each call; nothing is cached on this object.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new ModuleOtaProgressNotifyHandler();
    }

    @Override
    public String toString() {
        return "ModuleOTAProgressNotify{" +
                "devId=" + devId +
                ", progress=" + progress +
                '}';
    }
}
