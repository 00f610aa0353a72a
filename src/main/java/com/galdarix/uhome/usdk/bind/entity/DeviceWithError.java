/*
 * Pairs one uSDKDeviceInfo with one uSDKError in a single object. The only constructor sets both,
 * and either can be replaced later through its setter.
 */
package com.galdarix.uhome.usdk.bind.entity;

import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.uSDKError;

@Keep
public class DeviceWithError {

    @Keep
    private uSDKDeviceInfo device;
    @Keep
    private uSDKError error;

    /**
     * Either argument is stored as given, with no null check, so a getter can return null.
     */
    @Keep
    public DeviceWithError(uSDKDeviceInfo device, uSDKError error) {
        this.device = device;
        this.error = error;
    }

    @Keep
    public uSDKDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(uSDKDeviceInfo device) {
        this.device = device;
    }

    @Keep
    public uSDKError getError() {
        return error;
    }

    public void setError(uSDKError error) {
        this.error = error;
    }
}
