/*
 * Gathers a device's ids, name, type, version, shop and air-conditioner type into one Serializable
 * object, with plain getters and setters and no checks. Every field but deviceFre is a String and
 * starts null.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * What the AC panel of a device needs to open.
 */
public class DevicePanelParams implements Serializable {

    /**
     * deviceId and deviceMac are set separately; nothing here checks that either is present or
     * that they name the same device.
     */
    private String deviceId;
    private String deviceMac;
    /**
     * An int that starts at 0, so an unset value can't be told from a real zero. Its type matches
     * frequency in EquipInfoEntity, so a value can be copied across without parsing.
     */
    private int deviceFre;
    private String deviceName;
    private String deviceType;
    private String shopId;
    private String deviceVersion;
    private String acType;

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

    public int getDeviceFre() {
        return deviceFre;
    }

    public void setDeviceFre(int deviceFre) {
        this.deviceFre = deviceFre;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }
}
