/*
 * Carries NFC device fields between NFCInfoParser, the JSON bodies HttpHelper sends and the
 * callbacks NFCUtil answers. The @JSONField annotations fix the JSON keys of the fields whose
 * names start with capitals or end in "ID". productCode and custom have no annotation, so fastjson
 * names them from their getters. Getters, setters and of set fields with no checks.
 */
package com.galdarix.uhome.nfc.service.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class NFCInfo {

    @JSONField(name = "nfcSerialNumber")
    private String NFCSerialNumber; //NFC设备序列号
    @JSONField(name = "hwProductId")
    private String hwProductID;    //NFC的产品Id,标签上的hwp参数
    @JSONField(name = "mac")
    private String MAC; //设备MAC地址
    private String productCode;    //NFC设备产品编码
    @JSONField(name = "deviceId")
    private String deviceID;   //设备ID
    /**
     * Filled from the tag's c parameter; NFCUtil.parseNFCTagData copies it back over the server's
     * value.
     */
    private String custom;

    public String getNFCSerialNumber() {
        return NFCSerialNumber;
    }

    public void setNFCSerialNumber(String NFCSerialNumber) {
        this.NFCSerialNumber = NFCSerialNumber;
    }

    public String getHwProductID() {
        return hwProductID;
    }

    public void setHwProductID(String hwProductID) {
        this.hwProductID = hwProductID;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Lists every field on its own line for logging; null fields print as "null".
     */
    @Override
    public String toString() {
        return "序列号 nfcSerialNumber='" + NFCSerialNumber + "'\n" +
                " productId hwProductId='" + hwProductID + "'\n" +
                " 产品编码 productCode='" + productCode + "'\n" +
                " mac地址 mac='" + MAC + "'\n" +
                " 设备ID deviceId='" + deviceID + "'\n" +
                " 自定义字段 custom=" + custom;
    }

    /**
     * Sets the fields directly, as NFCInfoParser.create does through setters; productId goes into
     * productCode and hwp into hwProductID.
     */
    public static NFCInfo of(String nsn, String mac, String productId, String hwp, String customField) {
        NFCInfo nfcInfo = new NFCInfo();
        nfcInfo.NFCSerialNumber = nsn;//序列号
        nfcInfo.MAC = mac;//mac
        nfcInfo.productCode = productId;//产品编码
        nfcInfo.hwProductID = hwp;//productId
        nfcInfo.custom = customField;
        return nfcInfo;
    }
}
