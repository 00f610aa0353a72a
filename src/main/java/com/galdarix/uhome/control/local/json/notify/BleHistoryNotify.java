/*
 * Holds one chunk of a BLE device's history, with each field bound to the JSON key named in its
 * fastjson JSONField annotation, and routes the message to a new BleNotifyHandler. currentCount
 * and totalCount place the chunk within the whole history. They line up with the parameters of
 * LocalDeviceListener.onBleHistory, and the data itself stays the raw string from the message.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.BleNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * A chunk of a BLE device's history data, base64 (device_ble_history_notify).
 */
public class BleHistoryNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "currentCount")
    private int currentCount;

    @JSONField(name = "totalCount")
    private int totalCount;

    /**
     * Stored exactly as received; nothing in this class decodes it, and toString prints it in
     * full.
     */
    @JSONField(name = "historyData")
    private String historyData;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getHistoryData() {
        return historyData;
    }

    public void setHistoryData(String historyData) {
        this.historyData = historyData;
    }

    /**
     * Returns a new handler on every call; BleRealTimeNotify returns the same handler class.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new BleNotifyHandler();
    }

    @Override
    public String toString() {
        return "BleHistoryNotify{" +
                "devId=" + devId +
                ", currentCount=" + currentCount +
                ", totalCount=" + totalCount +
                ", historyData=" + historyData +
                '}';
    }
}
