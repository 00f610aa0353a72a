/*
 * Pairs a uSDKDevice with a separate string id; both start null and change only through the
 * setters.
 */
package com.galdarix.uhome.usdk.api;

public class DeviceRecord {
    private uSDKDevice device;

    private String id;

    public uSDKDevice getDevice() {
        return device;
    }

    public void setDevice(uSDKDevice device) {
        this.device = device;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
