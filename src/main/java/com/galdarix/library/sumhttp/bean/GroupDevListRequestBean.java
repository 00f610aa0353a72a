/*
 * Holds a device id and a family id as a Serializable pair of plain string properties, filled and
 * read through setters and getters.
 */
package com.galdarix.library.sumhttp.bean;

import java.io.Serializable;

/**
 * 参数格式json格式。
 */
public class GroupDevListRequestBean implements Serializable {

    /**
     * deviceId
     */
    private String deviceId;

    /**
     * familyId
     */
    private String familyId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
    public String toString() {
        // Both values are quoted, so with deviceId unset the output reads deviceId='null'.
        return "GroupDevListRequestBean{" +
                "deviceId='" + deviceId + '\'' +
                ", familyId='" + familyId + '\'' +
                '}';
    }
}
