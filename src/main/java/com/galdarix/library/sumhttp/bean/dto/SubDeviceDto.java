/*
 * Plain holder for one sub-device's devId; toString prints it inside single quotes, so a null
 * value shows as null.
 */
package com.galdarix.library.sumhttp.bean.dto;

/**
 * 子设备对象
 */
public class SubDeviceDto {

    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String toString() {
        return "SubDeviceDto{devId='" + devId + "'}";
    }
}
