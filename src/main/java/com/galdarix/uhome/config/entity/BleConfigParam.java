/*
 * Holds the parameters of one BLE configuration run as a mutable bean. Each of its sixteen fields
 * has a plain getter and setter with no checks or conversion, and toString renders them all. No
 * field is derived from another, so a caller must set every value it needs before passing the
 * object on.
 */
package com.galdarix.uhome.config.entity;

public class BleConfigParam {
    private String bleDevId;
    private String devId;
    private String ssid;
    private String bssid;
    private String password;
    private String token;
    private String sessionKey;
    /**
     * An int or long field that was never set reads as 0, so it cannot be told apart from an
     * explicit 0.
     */
    private int randomNum;
    private String wifiMac;
    private String traceId;
    private int protoVer;
    private int timeout;
    private int bleType;
    private long bindCode;
    private long timestamp;
    /**
     * This is the only field with its own starting value, so a new instance reports true here
     * until setWithWifi(false) is called. The other fields start as null or 0.
     */
    private boolean withWifi = true;
    public String getBleDevId() {
        return bleDevId;
    }
    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }
    public String getDevId() {
        return devId;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }
    public String getSsid() {
        return ssid;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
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
    public String getSessionKey() {
        return sessionKey;
    }
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    public int getRandomNum() {
        return randomNum;
    }
    public void setRandomNum(int randomNum) {
        this.randomNum = randomNum;
    }
    public String getTraceId() {
        return traceId;
    }
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
    public int getProtoVer() {
        return protoVer;
    }
    public void setProtoVer(int protoVer) {
        this.protoVer = protoVer;
    }
    public int getTimeout() {
        return timeout;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public int getBleType() {
        return bleType;
    }
    public void setBleType(int bleType) {
        this.bleType = bleType;
    }
    public long getBindCode() {
        return bindCode;
    }
    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public String getWifiMac() {
        return wifiMac;
    }
    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
    /**
     * Uses the is prefix because the field is a boolean; a fresh instance returns true.
     */
    public boolean isWithWifi() {
        return withWifi;
    }
    public void setWithWifi(boolean withWifi) {
        this.withWifi = withWifi;
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers and the boolean are not; a null
        // String prints as the text null inside the quotes, for example ssid='null'.
        return "BleConfigParam{" +
                "bleDevId='" + bleDevId + '\'' +
                ", devId='" + devId + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", randomNum=" + randomNum +
                ", wifiMac='" + wifiMac + '\'' +
                ", traceId='" + traceId + '\'' +
                ", protoVer=" + protoVer +
                ", timeout=" + timeout +
                ", bleType=" + bleType +
                ", bindCode=" + bindCode +
                ", timestamp=" + timestamp +
                ", withWifi=" + withWifi +
                '}';
    }


}
