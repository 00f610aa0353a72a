/*
 * Holds one module OTA state report, with fields bound to their JSON keys by fastjson annotations,
 * and routes it to a new BleOtaModuleProgressNotifyHandler. state, error and session are plain
 * ints whose meanings this class does not define. An absent key leaves its field at 0.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.BleOtaModuleProgressNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * State of a BLE module OTA (device_ble_ota_module_progress_notify).
 */
public class BleOtaModuleProgressNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "state")
    private int state;

    /**
     * A missing error key reads as 0, so here an absent value cannot be told apart from a real
     * code of 0.
     */
    @JSONField(name = "error")
    private int error;

    @JSONField(name = "session")
    private int session;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    /**
     * Builds a new handler on every call, so handler instance fields are never shared between
     * reports.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new BleOtaModuleProgressNotifyHandler();
    }

    @Override
    public String toString() {
        return "BleOtaModuleProgressNotify{" +
                "devId=" + devId +
                ", state=" + state +
                ", error=" + error +
                ", session=" + session +
                '}';
    }
}
