/*
 * Binds the int sn and the upper-case MAC key of a device from JSON through fastjson annotations
 * and routes the message to a new OneKeyConnectDeviceDeleteNotifyHandler.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.OneKeyConnectDeviceDeleteNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * A configurable device left the router's list (one_key_connect_device_delete_notify).
 */
public class OneKeyConnectDeviceDeleteNotify extends BasicNotify {

    /**
     * Same key names and types as OneKeyConnectDeviceAddNotify.Configurable: an int sn and an
     * upper-case MAC.
     */
    @JSONField(name = "sn")
    private int sn;

    @JSONField(name = "MAC")
    private String MAC;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new OneKeyConnectDeviceDeleteNotifyHandler();
    }

    /**
     * Prints both fields; a missing MAC shows as null.
     */
    @Override
    public String toString() {
        return "OneKeyConnectDeviceDeleteNotify{" +
                "sn=" + sn +
                ", MAC=" + MAC +
                '}';
    }
}
