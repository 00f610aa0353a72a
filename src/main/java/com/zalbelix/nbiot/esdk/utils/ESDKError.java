/*
 * Immutable pair of an error code and a message, both set once in the constructor without checks;
 * toString renders both on one line.
 */
package com.zalbelix.nbiot.esdk.utils;

/**
 * ESDK 操作失败信息：错误码与说明
 */
public class ESDKError {

    private int errorCode;
    private String errorMessage;

    public ESDKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ESDKError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
