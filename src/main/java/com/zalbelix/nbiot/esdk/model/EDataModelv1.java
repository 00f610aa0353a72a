/*
 * Plain property bag: every setter stores its argument without checks, and nothing is derived from
 * other fields.
 */
package com.zalbelix.nbiot.esdk.model;

import java.util.List;

/**
 * 旧版分帧上报消息的解析结果
 */
public class EDataModelv1 {

    private String productId;
    private String imeiCode;
    private String modeType;
    private String subId;
    /**
     * dataTime stays 0 until set.
     */
    private long dataTime;
    private byte[] customInfo;
    private List<byte[]> dataList;
    private String decodeMsg;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public byte[] getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(byte[] customInfo) {
        // The customInfo array is kept by reference.
        this.customInfo = customInfo;
    }

    public List<byte[]> getDataList() {
        return dataList;
    }

    public void setDataList(List<byte[]> dataList) {
        // The caller's list itself is stored, so later edits to it show here.
        this.dataList = dataList;
    }

    public String getDecodeMsg() {
        return decodeMsg;
    }

    public void setDecodeMsg(String decodeMsg) {
        this.decodeMsg = decodeMsg;
    }

    @Override
    public String toString() {
        // Only decodeMsg is printed, so two reports with different ids or times look the same; a
        // null decodeMsg gives "EDataModelv1{null}".
        return "EDataModelv1{" + decodeMsg + '}';
    }
}
