/*
 * Binds a device's real-time payload from JSON through fastjson key annotations and routes it to a
 * new BleNotifyHandler, the same handler class BleHistoryNotify uses.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.BleNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Real-time data of a BLE device, base64 (device_ble_real_time_notify).
 */
public class BleRealTimeNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String devId;

    /**
     * The raw string as received; nothing here decodes it, and toString prints it in full.
     */
    @JSONField(name = "realTimeData")
    private String realTimeData;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getRealTimeData() {
        return realTimeData;
    }

    public void setRealTimeData(String realTimeData) {
        this.realTimeData = realTimeData;
    }

    /**
     * Returns a new instance on each call, so history and real-time messages both reach the same
     * handler type.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new BleNotifyHandler();
    }

    @Override
    public String toString() {
        return "BleRealTimeNotify{" +
                "devId=" + devId +
                ", realTimeData=" + realTimeData +
                '}';
    }
}
