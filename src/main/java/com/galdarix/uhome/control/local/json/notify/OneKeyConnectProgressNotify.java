/*
 * Binds a device id and an integer progress from JSON through fastjson annotations and routes the
 * message to a new OneKeyConnectProgressNotifyHandler.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.OneKeyConnectProgressNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Progress of a one-key connect (one_key_connect_progress_notify).
 */
public class OneKeyConnectProgressNotify extends BasicNotify {

    /**
     * Null if the key is missing.
     */
    @JSONField(name = "devId")
    private String devId;

    /**
     * Taken as sent with no range check; if the key is absent it reads as 0.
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
     * Returns a new handler on each call, never a shared one.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new OneKeyConnectProgressNotifyHandler();
    }

    @Override
    public String toString() {
        return "OneKeyConnectProgressNotify{" +
                "devId=" + devId +
                ", progress=" + progress +
                '}';
    }
}
