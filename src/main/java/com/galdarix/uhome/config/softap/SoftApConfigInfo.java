/*
 * Mutable state of one soft AP config. It holds the values the app supplies through setters
 * (router credentials, token, country, gateway, bind code, timing and session) and the values the
 * device reports, which setSoftApInfo writes as one group. Several getters are aliases over one
 * field: getRouterSsid and getSsid, getDeviceId and getDevId, getConfigMode and getMode. Nothing
 * is synchronized, so callers that share an instance across threads must order their own access.
 */
package com.galdarix.uhome.config.softap;

import android.text.TextUtils;

import com.galdarix.uhome.config.entity.ConfigResult;
import com.galdarix.uhome.config.model.WifiApInfo;

import java.util.List;

/**
 * What a soft AP config needs and learns: the router credentials and cloud gateway sent to the
 * device, the bind session, and what the device reports about itself and the access points it sees.
 */
public class SoftApConfigInfo {

    private String ssid;
    private String bssid;
    private String password;
    private String token;
    private String country;
    private String mainGatewayDomain;
    private int mainGatewayPort;
    /**
     * A bind code of 0 counts as "no bind code" in hasBindCode.
     */
    private long bindCode;
    /**
     * Written through setTimestamp and read through getTs.
     */
    private long ts;
    private long startTime;
    private long deadline;
    private long sessionId;
    private ConfigResult configResult;

    /**
     * eProtocolVer, uplusId, devId, ip, apList and mode are written together by setSoftApInfo;
     * uplusId and devId also have their own setters.
     */
    private String eProtocolVer;
    private String uplusId;
    private String devId;
    private String ip;
    private List<WifiApInfo> apList;
    private int mode;
    /**
     * Not part of setSoftApInfo; it stays false until setCapabilitySupported is called.
     */
    private boolean capabilitySupported;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /** The router the device is put on. */
    public String getRouterSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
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

    public void setToken(String token) {
        this.token = token;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMainGatewayDomain() {
        return mainGatewayDomain;
    }

    public void setMainGatewayDomain(String mainGatewayDomain) {
        this.mainGatewayDomain = mainGatewayDomain;
    }

    public int getMainGatewayPort() {
        return mainGatewayPort;
    }

    public void setMainGatewayPort(int mainGatewayPort) {
        this.mainGatewayPort = mainGatewayPort;
    }

    public long getBindCode() {
        return bindCode;
    }

    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
    }

    public boolean hasBindCode() {
        return bindCode != 0;
    }

    /** The bind timestamp in seconds. */
    public long getTs() {
        return ts;
    }

    public void setTimestamp(long ts) {
        this.ts = ts;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public ConfigResult getConfigResult() {
        return configResult;
    }

    public void setConfigResult(ConfigResult configResult) {
        this.configResult = configResult;
    }

    /** The config mode the device reported, from its config info. */
    public int getConfigMode() {
        // Returns the same field as getMode.
        return mode;
    }

    public String geteProtocolVer() {
        return eProtocolVer;
    }

    public String getUplusId() {
        return uplusId;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * Returns the same field as getDevId.
     */
    public String getDeviceId() {
        return devId;
    }

    public String getIp() {
        return ip;
    }

    public List<WifiApInfo> getApList() {
        return apList;
    }

    public int getMode() {
        return mode;
    }

    public boolean isCapabilitySupported() {
        return capabilitySupported;
    }

    public void setCapabilitySupported(boolean capabilitySupported) {
        this.capabilitySupported = capabilitySupported;
    }

    /** Takes what the device reported in softap_get_config_info_resp. */
    public void setSoftApInfo(String eProtocolVer, String uplusId, String devId, String ip,
                              List<WifiApInfo> apList, int mode) {
        this.eProtocolVer = eProtocolVer;
        this.uplusId = uplusId;
        this.devId = devId;
        this.ip = ip;
        // The list reference is kept as given, so later changes to the caller's list show up here.
        this.apList = apList;
        this.mode = mode;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String toString() {
        // toString leaves out the password, token, gateway and bind fields, and adds ip only when
        // it is neither null nor empty.
        return "SoftApConfigInfo{" +
                "ssid=" + ssid +
                ", bssid=" + bssid +
                ", devId=" + devId +
                ", uplusId=" + uplusId +
                ", mode=" + mode +
                ", configResult=" + configResult +
                (TextUtils.isEmpty(ip) ? "" : ", ip=" + ip) +
                '}';
    }
}
