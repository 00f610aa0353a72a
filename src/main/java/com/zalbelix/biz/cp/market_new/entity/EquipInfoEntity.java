/*
 * Holds one device as flat fields: its identity (id, MAC, name, type, version, AC type), its shop
 * (id, name, address), its live state (online, switch, lock, run mode, indoor temperature,
 * frequency) and a selection flag. Every state value but frequency is a String, so callers compare
 * or parse text rather than numbers. Each setter replaces a single field in place, so one instance
 * can be updated field by field while a list still points at it. The class holds no logic and does
 * no checks.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * A device of a shop as the device lists return it (state fields are kept up to date by pushes).
 */
public class EquipInfoEntity implements Serializable {

    private String deviceId;
    private String deviceMac;
    private String deviceName;
    private String deviceType;
    private String deviceVersion;
    private String acType;
    private String shopId;
    private String shopName;
    private String shopAddress;
    /**
     * The online, switch and lock states are strings whose valid values are not defined here, so
     * callers must agree on them.
     */
    private String onLineStatus;
    private String switchStatus;
    private String lockStatus;
    private String runMode;
    /**
     * Kept as text, so an empty or non-numeric value passes through unchanged and must be parsed
     * with care.
     */
    private String indoorTemp;
    /**
     * An int that starts at 0, so a missing value reads as 0.
     */
    private int frequency;
    /**
     * Holds screen selection rather than device data. It starts false and, because it is not
     * transient, is serialized with the other fields.
     */
    private boolean uiSelected;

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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public String getIndoorTemp() {
        return indoorTemp;
    }

    public void setIndoorTemp(String indoorTemp) {
        this.indoorTemp = indoorTemp;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public boolean isUiSelected() {
        return uiSelected;
    }

    public void setUiSelected(boolean uiSelected) {
        this.uiSelected = uiSelected;
    }
}
