/*
 * Holds the single uplusId of a config-ready message, bound by its fastjson key annotation, and
 * routes the message to a new ConfigFileReadyNotifyHandler.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.ConfigFileReadyNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * The config file of a uplusId is ready (config_file_ready_notify).
 */
public class ConfigFileReadyNotify extends BasicNotify {

    /**
     * The only payload field; it stays null if the key is missing, and toString then shows
     * uplusId=null.
     */
    @JSONField(name = "uplusId")
    private String uplusId;

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new ConfigFileReadyNotifyHandler();
    }

    @Override
    public String toString() {
        return "ConfigFileReadyNotify{" +
                "uplusId=" + uplusId +
                '}';
    }
}
