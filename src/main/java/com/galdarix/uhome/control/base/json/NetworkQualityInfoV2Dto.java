/*
 * Holds one device's network quality record: machine id, online flag, last status change time, net
 * type, ssid, signal figures, LAN IP and module version. fastjson maps each field from JSON
 * through its @JSONField key. The accessors only copy a field in or out, with no range checks.
 * toString lists all twelve values in declaration order for logging.
 */
package com.galdarix.uhome.control.base.json;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A device's network quality from the cloud's net/quality query (the payload).
 */
public class NetworkQualityInfoV2Dto {

    @JSONField(name = "machineId")
    private String machineId;

    /**
     * The annotation pins the key to onLine even though the getter is named isOnLine; when the key
     * is absent the primitive flag stays false, which reads the same as a reported offline state.
     */
    @JSONField(name = "onLine")
    private boolean onLine;

    /**
     * statusLastChangeTime is a long, so a missing key leaves it at 0 rather than null; this class
     * applies no unit or conversion to it.
     */
    @JSONField(name = "statusLastChangeTime")
    private long statusLastChangeTime;

    @JSONField(name = "netType")
    private String netType;

    @JSONField(name = "ssid")
    private String ssid;

    /**
     * rssi, prssi, signalLevel, ilostRatio and its are primitive ints, so each one is 0 when its
     * key is missing, and a reported 0 looks the same; they are stored as received, with no
     * scaling or bounds.
     */
    @JSONField(name = "rssi")
    private int rssi;

    @JSONField(name = "prssi")
    private int prssi;

    @JSONField(name = "signalLevel")
    private int signalLevel;

    @JSONField(name = "ilostRatio")
    private int ilostRatio;

    @JSONField(name = "its")
    private int its;

    @JSONField(name = "lanIP")
    private String lanIP;

    @JSONField(name = "moduleVersion")
    private String moduleVersion;

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public long getStatusLastChangeTime() {
        return statusLastChangeTime;
    }

    public void setStatusLastChangeTime(long statusLastChangeTime) {
        this.statusLastChangeTime = statusLastChangeTime;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getPrssi() {
        return prssi;
    }

    public void setPrssi(int prssi) {
        this.prssi = prssi;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public int getIlostRatio() {
        return ilostRatio;
    }

    public void setIlostRatio(int ilostRatio) {
        this.ilostRatio = ilostRatio;
    }

    public int getIts() {
        return its;
    }

    public void setIts(int its) {
        this.its = its;
    }

    public String getLanIP() {
        return lanIP;
    }

    public void setLanIP(String lanIP) {
        this.lanIP = lanIP;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    @Override
    public String toString() {
        return "NetworkQualityInfoV2Dto{" +
                "machineId=" + machineId +
                ", onLine=" + onLine +
                ", statusLastChangeTime=" + statusLastChangeTime +
                ", netType=" + netType +
                ", ssid=" + ssid +
                ", rssi=" + rssi +
                ", prssi=" + prssi +
                ", signalLevel=" + signalLevel +
                ", ilostRatio=" + ilostRatio +
                ", its=" + its +
                ", lanIP=" + lanIP +
                ", moduleVersion=" + moduleVersion +
                '}';
    }
}
