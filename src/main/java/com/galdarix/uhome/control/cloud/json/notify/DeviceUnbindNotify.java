/*
 * Holds the notice that a device was unbound. Fastjson fills devId and token from their JSON keys,
 * and getNotifyHandler routes the message to DeviceUnbindNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.DeviceUnbindNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * A device was unbound from the user (device_unbind_notify).
 */
public class DeviceUnbindNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String devId;

    /**
     * token is read along with devId. Either one stays null if the message omits its key.
     */
    @JSONField(name = "token")
    private String token;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler object is made for each call, so nothing carries over from one notice to
        // the next.
        return new DeviceUnbindNotifyHandler();
    }

    @Override
    public String toString() {
        return "DeviceUnbindNotify{" +
                "devId=" + devId +
                ", token=" + token +
                '}';
    }
}
