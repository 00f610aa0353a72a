/*
 * Carries one device's id, MAC and name together with a result flag for a group command. The
 * three-argument constructor fills the identity fields and leaves result false, so a device counts
 * as not reached until setResult(true) is called.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * A device of a group command and whether the command reached it.
 */
public class GroupControlParam implements Serializable {

    private String deviceId;
    private String deviceMac;
    private String deviceName;
    private boolean result;

    public GroupControlParam() {
    }

    public GroupControlParam(String deviceId, String deviceMac, String deviceName) {
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns false both for a failure and for a device not yet reported, so the two cases can't
     * be told apart.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
