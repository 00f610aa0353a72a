/*
 * Plain holder for one scan hit (name, address, DeviceType and signal strength), with no
 * validation or logic in its setters.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.usdk.base.api.DeviceType;

public class ScanResult2 {
    private String name;
    private String address;
    private DeviceType deviceType;
    private int rssi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
