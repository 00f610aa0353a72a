/*
 * Parses a router SSID and password update progress message into devId, bleDevId, progress,
 * result, state and stateCode. Its getNotifyHandler names RouterSsidPasswordNotifyHandler as the
 * handler for it. It extends BasicNotify directly rather than BasicDeviceNotify, so it declares
 * its own devId and has no module field. Its six fields match those of RouterSsidPasswordEvent.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.handler.RouterSsidPasswordNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Progress of a router SSID and password update on a BLE device.
 */
public class UpdateRouterSsidPasswordNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "bleDevId")
    private String bleDevId;

    /**
     * progress, result, state and stateCode are primitives, so a message missing any of these keys
     * leaves that field at 0, which reads the same as a reported 0.
     */
    @JSONField(name = "progress")
    private int progress;

    @JSONField(name = "result")
    private int result;

    @JSONField(name = "state")
    private int state;

    @JSONField(name = "stateCode")
    private int stateCode;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Each call returns a fresh RouterSsidPasswordNotifyHandler instance.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new RouterSsidPasswordNotifyHandler();
    }

    @Override
    public String toString() {
        return "UpdateRouterSsidPasswordNotify{" +
                "devId=" + devId +
                ", bleDevId=" + bleDevId +
                ", progress=" + progress +
                ", result=" + result +
                ", state=" + state +
                ", stateCode=" + stateCode +
                '}';
    }
}
