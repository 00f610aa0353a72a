/*
 * Deserialized progress of a BLE config. sn, state and error arrive as ints, and getNotifyHandler
 * passes the notify to a BleConfigProcessHandler.
 */
package com.galdarix.uhome.config.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.config.event.BleConfigProcessHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Progress of a BLE config (ble_config_progress_notify).
 */
public class BleConfigProcessNotify extends BasicNotify {

    @JSONField(name = "sn")
    private int sn;

    @JSONField(name = "state")
    private int state;

    /**
     * A missing key leaves this field at 0, the same as sn and state.
     */
    @JSONField(name = "error")
    private int error;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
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

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created on each call; the notify keeps no reference to it.
        return new BleConfigProcessHandler();
    }

    @Override
    public String toString() {
        return "BleConfigProcessNotify{" +
                "sn=" + sn +
                ", state=" + state +
                ", error=" + error +
                '}';
    }
}
