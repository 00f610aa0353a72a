/*
 * Reports that a device was bound, adding a device type id and a token to the device fields
 * inherited from BasicDeviceNotify, and passes itself to a new DeviceBindNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.notify.BasicDeviceNotify;
import com.galdarix.uhome.control.cloud.notify.DeviceBindNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;

/**
 * 设备绑定通知.
 */
public class DeviceBindNotify extends BasicDeviceNotify {

    /**
     * 设备类型ID.
     */
    @JSONField(name = "typeId")
    private String typeId;

    /**
     * Read from the JSON key token; toString leaves it out.
     */
    @JSONField(name = "token")
    private String token;

    protected DeviceBindNotify() {
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so either value throws
        // IllegalArgumentException and the previous typeId is kept.
        if (TextUtils.isEmpty(typeId)) {
            throw new IllegalArgumentException("typeId should not be null");
        }
        this.typeId = typeId;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new DeviceBindNotifyHandler();
    }

    @Override
    public String toString() {
        return "DeviceBindNotify{" +
                "devId=" + getDevId() +
                ", typeId=" + typeId +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
