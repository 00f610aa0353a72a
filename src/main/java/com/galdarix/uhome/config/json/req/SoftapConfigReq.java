/*
 * Collects the softap_config_req request: SSID and password, main gateway domain and port,
 * country, security, trace id, token, BSSID, timestamp ts and bind code. Most string getters turn
 * a null field into "", so callers reading them never get null; getSsid is the one that does not.
 * setSsid requires a non-empty SSID of at most 32 chars and setMainGatewayPort refuses negatives,
 * while the other setters accept any value.
 */
package com.galdarix.uhome.config.json.req;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class SoftapConfigReq extends BasicReq {
    @JSONField(name = "uplusId")
    private String uplusId;

    @JSONField(name = "ssid")
    private String ssid;

    @JSONField(name = "password")
    private String password;

    @JSONField(name = "mainGatewayDomain")
    private String mainGatewayDomain;

    @JSONField(name = "mainGatewayPort")
    private int mainGatewayPort;

    // 国家域
    @JSONField(name = "country")
    private String country;

    /**
     * Security is a plain int code with no check, and it is 0 when unset.
     */
    @JSONField(name = "security")
    private int security;

    @JSONField(name = "traceId")
    private String traceId;

    @JSONField(name = "token")
    private String token;

    @JSONField(name = "bssid")
    private String bssid;

    /**
     * The wire key is ts, and it is 0 until set.
     */
    @JSONField(name = "ts")
    private long ts;

    @JSONField(name = "bindCode")
    private long bindCode;

    public SoftapConfigReq() {

    }

    public String getUplusId() {
        // A null field reads as "" here, but the field itself stays null, so toString still prints
        // null for it.
        return uplusId == null ? "" : uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSsid() {
        // Unlike the other string getters, this returns the field unchanged, so it is null until
        // setSsid succeeds.
        return ssid;
    }

    public void setSsid(String ssid) {
        // Both null and "" throw. A 32-char SSID passes, while 33 chars throw at the next check.
        if (TextUtils.isEmpty(ssid)) {
            throw new IllegalArgumentException("apSid should not be null");
        }
        if (ssid.length() > 32) {
            throw new IllegalArgumentException("ssid length Illegal : " + ssid);
        }
        this.ssid = ssid;
    }

    public String getMainGatewayDomain() {
        return mainGatewayDomain == null ? "" : mainGatewayDomain;
    }

    public void setMainGatewayDomain(String mainGatewayDomain) {
        this.mainGatewayDomain = mainGatewayDomain;
    }

    public int getMainGatewayPort() {
        return mainGatewayPort;
    }

    public void setMainGatewayPort(int mainGatewayPort) {
        // Only values below 0 are refused. For example, -1 throws, while 0 and 8080 are stored
        // unchanged.
        if (mainGatewayPort < 0) {
            throw new IllegalArgumentException("mainGatewayPort : " + mainGatewayPort);
        }
        this.mainGatewayPort = mainGatewayPort;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getCountry() {
        return country == null ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTraceId() {
        return traceId == null ? "" : traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBssid() {
        return bssid == null ? "" : bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public long getBindCode() {
        return bindCode;
    }

    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    protected String protocol() {
        return "softap_config_req";
    }

    @Override
    public String toString() {
        // Fields print raw, so nulls show as null, unlike what the getters return; password and
        // token show *** when set. The text starts with the inherited sn and ends with a trailing
        // space after the brace.
        return "SoftapConfigReq{" +
                "sn=" + getSn() +
                ", uplusId=" + uplusId +
                ", ssid=" + ssid +
                ", password=" + (password == null ? null : "***") +
                ", mainGatewayDomain=" + mainGatewayDomain +
                ", mainGatewayPort=" + mainGatewayPort +
                ", country=" + country +
                ", security=" + security +
                ", traceId=" + traceId +
                ", token=" + (token == null ? null : "***") +
                ", bssid=" + bssid +
                ", ts=" + ts +
                ", bindCode=" + bindCode +
                "} ";
    }
}
