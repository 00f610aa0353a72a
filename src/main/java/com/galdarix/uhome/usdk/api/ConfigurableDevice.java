/*
 * Presents a scanned device as a read-only view whose getters all forward to the wrapped
 * ScanDevice. The one conversion is in getDeviceType, which maps the scanner's device-type enum
 * onto uSDKDeviceTypeConst by constant name.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.search.api.ScanDevice;

public class ConfigurableDevice {
    private ScanDevice scanDevice;

    /**
     * Protected, so instances come from this package or from subclasses, never from arbitrary
     * callers.
     */
    protected ConfigurableDevice(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    public String getManufacturer() {
        return scanDevice.getManufacturer();
    }

    public String getDevIdSuffix() {
        return scanDevice.getDevIdSuffix();
    }

    /**
     * The tag is the scanned SSID string, not a separate value.
     */
    public String getTag() {
        return scanDevice.getSsid();
    }

    public String getVersion() {
        return scanDevice.getVersion();
    }

    /**
     * True only when the scanned version satisfies isVersionAtLeastThree.
     */
    public boolean isSafe() {
        return this.scanDevice.isVersionAtLeastThree();
    }

    public String getConfigType() {
        return scanDevice.getConfigType();
    }

    public uSDKDeviceTypeConst getDeviceType(){
        // Passes the scan enum's name() string to getInstance; a null device type from the scanner
        // throws a NullPointerException here.
        return uSDKDeviceTypeConst.getInstance(scanDevice.getDeviceType().name());
    }

    public int getMiddleType(){
        return scanDevice.getMiddleType();
    }

    public String getDevId() {
    	return scanDevice.getDevId();
    }

    public boolean isSupportNoPwdConfig() {
        return this.scanDevice.isSupportNoPwdConfig();
    }

    @Override
    public String toString() {
        // Keeps Object's default class-and-hash form, so no device fields appear in logs.
        return super.toString();
    }

}
