/*
 * Holds one BLE OTA progress report, with fields bound to their JSON keys by fastjson annotations,
 * and routes it to a new BleOtaProgressNotifyHandler. It pairs an integer progress and result with
 * a free-text reason, and devId and session say which device and run it belongs to.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.BleOtaProgressNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Progress of a BLE OTA (device_ble_ota_progress_notify).
 */
public class BleOtaProgressNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "session")
    private int session;

    /**
     * Integer progress as received; no range check is made, so out-of-range values pass through
     * unchanged.
     */
    @JSONField(name = "progress")
    private int progress;

    /**
     * result is 0 when the key is missing, the same as a real 0 in the message.
     */
    @JSONField(name = "result")
    private int result;

    /**
     * The only String besides devId; it stays null if the message omits it, and toString then
     * prints reason=null.
     */
    @JSONField(name = "reason")
    private String reason;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new BleOtaProgressNotifyHandler();
    }

    @Override
    public String toString() {
        return "BleOtaProgressNotify{" +
                "devId=" + devId +
                ", session=" + session +
                ", progress=" + progress +
                ", result=" + result +
                ", reason=" + reason +
                '}';
    }
}
