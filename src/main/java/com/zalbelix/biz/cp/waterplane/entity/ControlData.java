/*
 * Carries one device id together with the control entries and timer entries for it, all set and
 * read through plain accessors. No list is created here, so each one stays null until set.
 */
package com.zalbelix.biz.cp.waterplane.entity;

import com.zalbelix.biz.cp.waterplane.multiple.bean.TimerData;

import java.util.ArrayList;
import java.util.List;

/** The controls (and timers) to send to one device. */
public class ControlData {
    private String deviceId;
    private List<ControlEntity> controlData;
    /**
     * Declared as an ArrayList, so only that type can be stored here.
     */
    private ArrayList<TimerData> timerDatas;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<ControlEntity> getControlData() {
        return controlData;
    }

    public void setControlData(List<ControlEntity> controlData) {
        this.controlData = controlData;
    }

    public ArrayList<TimerData> getTimerDatas() {
        return timerDatas;
    }

    public void setTimerDatas(ArrayList<TimerData> timerDatas) {
        this.timerDatas = timerDatas;
    }
}
