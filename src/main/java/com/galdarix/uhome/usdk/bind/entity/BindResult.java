/*
 * Collects a batch bind's outcome: the bound devices, the failed ones each with its error, and one
 * separate uSDKError. The lists are final and start empty. Callers add to the returned lists
 * rather than replacing them, while the error stays null until setError is called.
 */
package com.galdarix.uhome.usdk.bind.entity;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a batch bind bound, and those it failed on.
 */
public class BindResult {
    /**
     * Never null; getDevices() and getFailedDevices() return these live lists for callers to fill.
     */
    private final List<uSDKDevice> devices = new ArrayList<>();
    private final List<DeviceWithError> failedDevices = new ArrayList<>();
    private uSDKError error;

    public List<uSDKDevice> getDevices() {
        return devices;
    }

    public List<DeviceWithError> getFailedDevices() {
        return failedDevices;
    }

    public uSDKError getError() {
        return error;
    }

    public void setError(uSDKError error) {
        this.error = error;
    }
}
