package com.galdarix.uhome.usdk.api;

/**
 * The outcome of a SoftAP, SmartLink or no-password configuration.
 */
public class APSmartConfigResult {
    private uSDKErrorConst resultError = uSDKErrorConst.ERR_INTERNAL;
    private uSDKDevice device;
    private String scm;
    private int configMode;

    public uSDKErrorConst getResultError() {
        return resultError;
    }

    public void setResultError(uSDKErrorConst resultError) {
        this.resultError = resultError;
    }

    public uSDKDevice getDevice() {
        return device;
    }

    public void setDevice(uSDKDevice device) {
        this.device = device;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    @Override
    public String toString() {
        return "APSmartConfigResult{error=" + resultError + ", device=" + device + ", scm=" + scm + "}";
    }
}
