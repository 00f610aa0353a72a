/*
 * A fastjson bean for the cloud's NFC record. Five string fields are bound to JSON keys by
 * @JSONField and have plain accessors. The static of method copies them into an NFCInfo.
 */
package com.galdarix.uhome.nfc.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The cloud's full NFC record of a tag.
 */
public class NFCInfoResp {
    @JSONField(name = "nfcSerialNumber")
    private String nfcSerialNumber;
    @JSONField(name = "hwProductId")
    private String hwProductId;
    @JSONField(name = "mac")
    private String mac;
    @JSONField(name = "productCode")
    private String productCode;
    @JSONField(name = "deviceId")
    private String deviceId;

    public String getNfcSerialNumber() {
        return nfcSerialNumber;
    }

    public void setNfcSerialNumber(String nfcSerialNumber) {
        this.nfcSerialNumber = nfcSerialNumber;
    }

    public String getHwProductId() {
        return hwProductId;
    }

    public void setHwProductId(String hwProductId) {
        this.hwProductId = hwProductId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The record as an NFCInfo; custom is left for the caller. */
    public static NFCInfo of(NFCInfoResp resp) {
        // Reads the fields directly, so resp must not be null. Fields the JSON left out stay null
        // in the NFCInfo.
        NFCInfo info = new NFCInfo();
        // The NFCInfo setters use different letter case (NFCSerialNumber, HwProductID, MAC,
        // DeviceID), but each copies exactly one field.
        info.setNFCSerialNumber(resp.nfcSerialNumber);
        info.setHwProductID(resp.hwProductId);
        info.setMAC(resp.mac);
        info.setProductCode(resp.productCode);
        info.setDeviceID(resp.deviceId);
        return info;
    }
}
