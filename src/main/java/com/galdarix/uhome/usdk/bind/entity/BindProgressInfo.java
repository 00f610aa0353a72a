/*
 * Carries a device's binding progress as a device ID, a uplusID and a BindProgress value. An
 * instance is either made with the no-argument constructor and filled through the setters, or made
 * in one step with the three-argument constructor or create.
 */
package com.galdarix.uhome.usdk.bind.entity;

import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.bind.BindProgress;

@Keep
public class BindProgressInfo {
    @Keep
    private String deviceID;
    @Keep
    private String uplusID;
    @Keep
    private BindProgress bindProgress;

    public BindProgressInfo() {
    }

    public BindProgressInfo(String deviceID, String uplusID, BindProgress bindProgress) {
        this.deviceID = deviceID;
        this.uplusID = uplusID;
        this.bindProgress = bindProgress;
    }

    @Keep
    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    @Keep
    public String getUplusID() {
        return uplusID;
    }

    public void setUplusID(String uplusID) {
        this.uplusID = uplusID;
    }

    @Keep
    public BindProgress getBindProgress() {
        return bindProgress;
    }

    public void setBindProgress(BindProgress bindProgress) {
        this.bindProgress = bindProgress;
    }

    /**
     * Gives the same result as the three-argument constructor, which it only forwards to. The
     * parameters keep that constructor's order: device ID, uplus ID, progress.
     */
    public static BindProgressInfo create(String deviceId, String uplusId, BindProgress progress){
        return new BindProgressInfo(deviceId, uplusId, progress);
    }

}
