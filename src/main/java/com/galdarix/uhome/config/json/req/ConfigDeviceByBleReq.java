/*
 * Forms the config_device_by_ble_req request. It carries a BLE device id, Wi-Fi MAC, token, bind
 * code, trace id and timestamp, plus two nested parts typed WithoutWifi and WithWifi. The JSON
 * keys set by @JSONField differ in case from the field names in places, and the setters store
 * values unchecked.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class ConfigDeviceByBleReq extends BasicReq {

    @JSONField(name = "protoVer")
    private String protoVer;

    /**
     * The wire key is upper-case BLEDevID, unlike the bleDevId key in the other BLE requests here.
     */
    @JSONField(name = "BLEDevID")
    private String bleDevId;

    @JSONField(name = "wifiMAC")
    private String wifiMAC;

    @JSONField(name = "token")
    private String token;

    @JSONField(name = "bindCode")
    private long bindCode;

    @JSONField(name = "traceId")
    private String traceId;

    /**
     * Both nested parts are plain references and either may stay null; nothing in this class
     * requires exactly one of them to be set.
     */
    @JSONField(name = "withoutWifi")
    private WithoutWifi withoutWifi;

    @JSONField(name = "withWifi")
    private WithWifi withWifi;

    /**
     * Serialized as timeStamp with a capital S, although the field and getter are spelled
     * timestamp.
     */
    @JSONField(name = "timeStamp")
    private long timestamp;

    public String getProtoVer() {
        return protoVer;
    }

    public void setProtoVer(String protoVer) {
        this.protoVer = protoVer;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getWifiMAC() {
        return wifiMAC;
    }

    public void setWifiMAC(String wifiMAC) {
        this.wifiMAC = wifiMAC;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getBindCode() {
        return bindCode;
    }

    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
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

    public WithoutWifi getWithoutWifi() {
        return withoutWifi;
    }

    public void setWithoutWifi(WithoutWifi withoutWifi) {
        this.withoutWifi = withoutWifi;
    }

    public WithWifi getWithWifi() {
        return withWifi;
    }

    public void setWithWifi(WithWifi withWifi) {
        this.withWifi = withWifi;
    }

    @Override
    protected String protocol() {
        return "config_device_by_ble_req";
    }

    @Override
    public String toString() {
        // The token is masked as *** when set. The nested parts print through their own toString,
        // or as null.
        return "ConfigDeviceByBleReq{" +
                "protoVer='" + protoVer + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", wifiMAC='" + wifiMAC + '\'' +
                ", token='" + (token == null ? "null" : "***") + '\'' +
                ", bindCode=" + bindCode +
                ", traceId='" + traceId + '\'' +
                ", withoutWifi=" + withoutWifi +
                ", withWifi=" + withWifi +
                '}';
    }
}
