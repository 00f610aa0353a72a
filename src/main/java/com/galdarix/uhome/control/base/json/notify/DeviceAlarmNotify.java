/*
 * Holds one device alarm notification parsed from JSON. fastjson maps the elementAddr, alarms,
 * subdeviceList and uniqueId keys onto these fields, on top of what BasicDeviceNotify carries.
 * getNotifyHandler hands back a DeviceAlarmNotifyHandler, and toString builds a log line that
 * includes the parent's text.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.handler.DeviceAlarmNotifyHandler;
import com.galdarix.uhome.control.base.json.KeyValueItem;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;

import java.util.List;

/**
 * 设备告警通知
 */
public class DeviceAlarmNotify extends BasicDeviceNotify {

    @JSONField(name = "elementAddr")
    private int elementAddr;

    @JSONField(name = "alarms")
    private List<KeyValueItem> alarms;

    @JSONField(name = "subdeviceList")
    private List<Integer> subdeviceList;

    @JSONField(name = "uniqueId")
    private long uniqueId;

    /**
     * Not public, so instances can be created only by subclasses, by code in this package, or
     * through reflection.
     */
    protected DeviceAlarmNotify() {
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    public List<KeyValueItem> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<KeyValueItem> alarms) {
        this.alarms = alarms;
    }

    public List<Integer> getSubdeviceList() {
        return subdeviceList;
    }

    public void setSubdeviceList(List<Integer> subdeviceList) {
        this.subdeviceList = subdeviceList;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Builds a new handler object on every call. Nothing is cached on the notification.
        return new DeviceAlarmNotifyHandler();
    }

    @Override
    public String toString() {
        // Null lists print as [], so the log cannot tell a missing list from an empty one.
        return "DeviceAlarmNotify{" +
                super.toString() +
                ", alarms=" + (alarms == null ? "[]" : alarms.toString()) +
                ", subdeviceList=" + (subdeviceList == null ? "[]" : subdeviceList.toString()) +
                ",uniqueId=" + uniqueId +
                '}';
    }
}
