package com.zalbelix.biz.cp.waterplane.entity;

import java.util.List;

/** The controls to send to one device. */
public class ControlData {
    private String deviceId;
    private List<ControlEntity> controlData;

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
}
