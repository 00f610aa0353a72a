/*
 * Holds the fields of a device bind request, all as strings: device name, type, MAC, version, shop
 * id, frequency and the binding user. Nothing is checked or converted here, so values that look
 * numeric, such as the shop id or frequency, go out as the text they were set to, and any field
 * left unset stays null.
 */
package com.zalbelix.biz.cp.market_new.entity;

/**
 * Body of the device bind call.
 */
public class PostParamEntity {

    private String deviceName;
    private String deviceType;
    /**
     * The MAC is kept exactly as set; no format is enforced.
     */
    private String deviceMac;
    private String deviceVersion;
    private String shopId;
    private String frequency;
    private String bindUser;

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

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getBindUser() {
        return bindUser;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }
}
