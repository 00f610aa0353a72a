/*
 * Holds one device attribute notification parsed from JSON. fastjson maps attrs, subdeviceList,
 * elementAddr and a string uniqueId onto these fields, on top of BasicDeviceNotify.
 * getNotifyHandler supplies a DeviceAttrNotifyHandler, and toString renders the four declared
 * fields for logs.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.handler.DeviceAttrNotifyHandler;
import com.galdarix.uhome.control.base.json.KeyValueItem;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;

import java.util.List;

/**
 * 设备属性通知
 */
public class DeviceAttrNotify extends BasicDeviceNotify {

    @JSONField(name = "elementAddr")
    private int elementAddr;

    @JSONField(name = "attrs")
    private List<KeyValueItem> attrs;

    @JSONField(name = "subdeviceList")
    private List<Integer> subdeviceList;

    /**
     * Declared as a String here, while DeviceAlarmNotify keeps uniqueId as a long, so the two
     * classes' ids are not directly comparable values.
     */
    @JSONField(name = "uniqueId")
    private String uniqueId;

    protected DeviceAttrNotify() {
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    public List<KeyValueItem> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<KeyValueItem> attrs) {
        this.attrs = attrs;
    }

    public List<Integer> getSubdeviceList() {
        return subdeviceList;
    }

    public void setSubdeviceList(List<Integer> subdeviceList) {
        this.subdeviceList = subdeviceList;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Returns a fresh handler instance for each call.
        return new DeviceAttrNotifyHandler();
    }

    @Override
    public String toString() {
        // Lists are concatenated as they are, so a null list prints as null, unlike
        // DeviceAlarmNotify, which prints [].
        return "DeviceAttrNotify{" +
                "attrs=" + attrs +
                ", subdeviceList=" + subdeviceList +
                ", uniqueId='" + uniqueId + '\'' +
                ", elementAddr=" + elementAddr +
                '}';
    }
}
