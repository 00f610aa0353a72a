/*
 * Builds the begin_update_router_ssid_password_req message. It extends BasicReq directly and
 * carries its own device ids (devId, bleDevId, uplusId), protocol and deviceType, network settings
 * (ssid, password, bssid, domain, country), and a token, trace id, bind code and timing values.
 * Callers fill it through setters that store values as given, except setToken, which turns null
 * into an empty string. protocol() returns the fixed request name.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * 更新路由器信息请求
 */

public class BeginUpdateRouterSsidPasswordReq extends BasicReq {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "bleDevId")
    private String bleDevId;

    @JSONField(name = "uplusId")
    private String uplusId;

    @JSONField(name = "protocol")
    private String protocol;

    /**
     * An int code. Nothing here checks it against any set of known values.
     */
    @JSONField(name = "deviceType")
    private int deviceType;

    /**
     * Kept as an int rather than a boolean, so the JSON carries a number for isReconnection, and
     * any int is accepted.
     */
    @JSONField(name = "isReconnection")
    private int isReconnection;

    /**
     * Unlike BasicOpReq.setTimeout, this class's setTimeout takes any int, including 0 or
     * negatives.
     */
    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "cfgVer")
    private int cfgVer;

    @JSONField(name = "ssid")
    private String ssid;

    /**
     * Held in the field as given and written under the password key when serialized. Only toString
     * hides it.
     */
    @JSONField(name = "password")
    private String password;

    /**
     * Null until setToken is called. After that it is never null, because setToken maps null to an
     * empty string.
     */
    @JSONField(name = "token")
    private String token;

    @JSONField(name = "traceId")
    private String traceId;

    /**
     * Plain string with no format check. Whatever setBssid receives is serialized as is.
     */
    @JSONField(name = "bssid")
    private String bssid;

    @JSONField(name = "domain")
    private String domain;

    @JSONField(name = "country")
    private String country;

    /**
     * timestamp and bindCode are longs, so values beyond the int range fit without overflow. Both
     * stay 0 until set.
     */
    @JSONField(name = "timestamp")
    private long timestamp;

    @JSONField(name = "bindCode")
    private long bindCode;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsReconnection() {
        return isReconnection;
    }

    public void setIsReconnection(int reconnection) {
        isReconnection = reconnection;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getCfgVer() {
        return cfgVer;
    }

    public void setCfgVer(int cfgVer) {
        this.cfgVer = cfgVer;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String tokenValue) {
        // A null argument becomes "", so the serialized request carries an empty token string
        // instead of a null one.
        token = (tokenValue == null) ? "" : tokenValue;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    @Override
    public String toString() {
        // Every field is rendered in declaration order (password and token values are masked),
        // and the numeric fields are quoted like strings.
        return "BeginUpdateRouterSsidPasswordReq{" +
                "module='" + module + '\'' +
                ", devId='" + devId + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", uplusId='" + uplusId + '\'' +
                ", protocol='" + protocol + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", isReconnection='" + isReconnection + '\'' +
                ", timeout='" + timeout + '\'' +
                ", cfgVer='" + cfgVer + '\'' +
                ", ssid='" + ssid + '\'' +
                ", password='" + "***" + '\'' +
                ", token='" + "***" + '\'' +
                ", traceId='" + traceId + '\'' +
                ", bssid='" + bssid + '\'' +
                ", domain='" + domain + '\'' +
                ", country='" + country + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", bindCode='" + bindCode + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        // Returns the same literal for every instance. Changing it changes the request name for
        // all of them.
        return "begin_update_router_ssid_password_req";
    }
}
