/*
 * Assembles the ble_config_req request, which holds the Wi-Fi credentials and binding data for a
 * BLE device. Three setters check their input: the device id must be non-null and is stored
 * upper-cased, the SSID must be non-empty and at most 32 chars, and the password may be null but
 * must be no longer than 64 chars. The other setters store values as given.
 */
package com.galdarix.uhome.config.json.req;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class BleConfigReq extends BasicReq {

    @JSONField(name = "bleDevId")
    private String bleDevId;

    @JSONField(name = "ssid")
    private String ssid;

    @JSONField(name = "bssid")
    private String bssid;

    @JSONField(name = "password")
    private String password;

    @JSONField(name = "token")
    private String token;

    @JSONField(name = "traceId")
    private String traceId;

    /**
     * timestamp and bindCode are longs, and bleType is an int, so each one is 0 until it is set.
     */
    @JSONField(name = "timestamp")
    private long timestamp;

    @JSONField(name = "bindCode")
    private long bindCode;

    @JSONField(name = "bleType")
    private int bleType;

    public BleConfigReq() {
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        // Null is rejected before toUpperCase, which would otherwise throw a NullPointerException.
        // For example, "a1b2" is stored as "A1B2".
        if (bleDevId == null) {
            throw new IllegalArgumentException("BleConfigReq bleDevId is null");
        }
        this.bleDevId = bleDevId.toUpperCase();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        // TextUtils.isEmpty catches both null and "". Length counts UTF-16 chars, so 32 chars pass
        // and 33 throw.
        if (TextUtils.isEmpty(ssid)) {
            throw new IllegalArgumentException("ssid should not be null");
        }
        if (ssid.length() > 32) {
            throw new IllegalArgumentException("ssid length Illegal : " + ssid);
        }
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Null is turned into "" instead of being rejected, so getPassword returns non-null once
        // this setter has run. Only a length over 64 throws.
        if (password == null) {
            password = "";
        }
        if (password.length() > 64) {
            throw new IllegalArgumentException("password length Illegal : " + password);
        }
        this.password = password;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getBindCode() {
        return bindCode;
    }

    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
    }

    public int getBleType() {
        return bleType;
    }

    public void setBleType(int bleType) {
        this.bleType = bleType;
    }

    @Override
    protected String protocol() {
        return "ble_config_req";
    }

    @Override
    public String toString() {
        // password and token print as *** when set and as null when unset, so logs show that they
        // are present without their values. ssid and bssid print in full.
        return "BleConfigReq{" +
                "bleDevId='" + bleDevId + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", password='" + (password == null ? "null" : "***") + '\'' +
                ", token='" + (token == null ? "null" : "***") + '\'' +
                ", traceId='" + traceId + '\'' +
                ", timestamp=" + timestamp +
                ", bindCode=" + bindCode +
                ", bleType=" + bleType +
                '}';
    }
}
