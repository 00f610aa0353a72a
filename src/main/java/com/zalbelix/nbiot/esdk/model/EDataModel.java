/*
 * Holds one reported message as three plain fields, set without checks.
 */
package com.zalbelix.nbiot.esdk.model;

import com.zalbelix.nbiot.esdk.utils.CommonCodeUtil;

/**
 * 设备上报消息：两字节自定义信息、JSON 文本与上报时间（秒）
 */
public class EDataModel {

    private byte[] customInfo;
    private long dataTime;
    private String jsonString;

    public byte[] getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(byte[] customInfo) {
        // The array reference is kept, so later changes by the caller show here.
        this.customInfo = customInfo;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public String toString() {
        // customInfo prints as uppercase hex, e.g. {0x0A, (byte) 0xFF} gives "0AFF", and a null
        // array prints "null".
        return "EDataModel{" +
                "customInfo=" + CommonCodeUtil.bytesToHexString(customInfo) +
                ", dataTime=" + dataTime +
                ", jsonString='" + jsonString + '\'' +
                '}';
    }
}
