/*
 * Shared head of device-center replies. Subclasses add a payload field and reuse retCode and
 * retInfo, which are protected so that the subclasses' toString can print them.
 */
package com.galdarix.library.sumhttp.response;

import java.io.Serializable;

/**
 * 设备中心返回的公共部分：retCode 为 "00000" 时成功
 */
public class CommonResponse implements Serializable {

    /**
     * isSuccess and getDeviceModelInfo both compare against this exact string.
     */
    public static final String SUCCESS_CODE = "00000";

    protected String retCode;
    protected String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    /**
     * A missing (null) retCode makes this false rather than throwing.
     */
    public boolean isSuccess() {
        return SUCCESS_CODE.equals(retCode);
    }

    @Override
    public String toString() {
        return "CommonResponse{" +
                "retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                '}';
    }
}
