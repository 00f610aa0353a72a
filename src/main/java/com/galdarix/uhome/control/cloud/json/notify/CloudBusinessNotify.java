/*
 * Holds a cloud business notification whose only payload is the String info, filled by fastjson
 * from the info key. getNotifyHandler ties this message type to CloudBusinessNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.CloudBusinessNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Cloud business message (cloud_business_notify).
 */
public class CloudBusinessNotify extends BasicNotify {

    @JSONField(name = "info")
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is built on every call, so no handler state is shared between
        // notifications.
        return new CloudBusinessNotifyHandler();
    }

    @Override
    public String toString() {
        return "CloudBusinessNotify{" +
                "info=" + info +
                '}';
    }
}
