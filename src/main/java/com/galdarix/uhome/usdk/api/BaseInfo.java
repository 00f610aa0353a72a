package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.api.DeviceStatus;

/**
 * Carries the ids of a device plus a code and status. toString prints only the ids.
 */
public class BaseInfo {

    String devId;

    String uplusId;

    String bleDevId;

    int code;

    DeviceStatus status;

    public BaseInfo(String devId, String uplusId, String bleDevId) {
        this.devId = devId;
        this.uplusId = uplusId;
        this.bleDevId = bleDevId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    public String getDevId() {
        return devId;
    }

    public String getUplusId2() {
        return uplusId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    @Override
    public String toString() {
        return "BaseInfo{" +
                "devId=" + devId +
                ", uplusId=" + uplusId +
                ", bleDevId=" + bleDevId +
                '}';
    }
}
