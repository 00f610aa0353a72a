package com.galdarix.uhome.control.cloud.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Carries the trace and firmware ids given to startDeviceFota by CloudDevice.startDeviceFota.
 * Both are null until their setters run.
 */
@Keep
public class DeviceFOTAInfo {
    @Keep
    private String traceID;
    @Keep
    private String firmwareID;

    public String getTraceID() {
        return traceID;
    }
    
    @Keep
    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }
    
    public String getFirmwareID() {
        return firmwareID;
    }
    
    @Keep
    public void setFirmwareID(String firmwareID) {
        this.firmwareID = firmwareID;
    }
    
    @Override
    public String toString() {
        return "DeviceFOTAInfo{" + "traceID='" + traceID + '\'' + ", " + "firmwareID='" + firmwareID + '\'' + '}';
    }
}
