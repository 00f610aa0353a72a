/*
 * Plain holder of the six router SSID and password update values handed to listeners: device id,
 * BLE device id, progress, result, state and stateCode. It has no JSON annotations and the same
 * fields as UpdateRouterSsidPasswordNotify, so values can be moved between the two field by field
 * through the setters.
 */
package com.galdarix.uhome.control.base.json;

/**
 * Progress of a router SSID and password update on a BLE device, as passed to the listeners.
 */
public class RouterSsidPasswordEvent {

    private String devId;
    private String bleDevId;
    /**
     * The four int fields default to 0 when never set, so an event built without setProgress
     * reports a progress of 0.
     */
    private int progress;
    private int result;
    private int state;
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

    @Override
    public String toString() {
        return "RouterSsidPasswordEvent{" +
                "devId=" + devId +
                ", bleDevId=" + bleDevId +
                ", progress=" + progress +
                ", result=" + result +
                ", state=" + state +
                ", stateCode=" + stateCode +
                '}';
    }
}
