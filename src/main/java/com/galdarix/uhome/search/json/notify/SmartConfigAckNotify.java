/*
 * Carries a smart-config acknowledgement that fastjson decodes into six fields, each bound to the
 * key in its annotation. getNotifyHandler gives BasicNotify a new SmartConfigAckHandler, and the
 * rest of the class is plain accessors.
 */
package com.galdarix.uhome.search.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.search.handler.SmartConfigAckHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * (就)配网回调(wifi)
 */
public class SmartConfigAckNotify extends BasicNotify{
    /**
     * 设备id
     */
    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "ip")
    private String ip;

    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * This is an int, so a missing "seed" key leaves 0.
     */
    @JSONField(name = "seed")
    private int seed;

    /**
     * Here the security version is an int, whereas DeviceUpdateNotify stores "securityVersion" as
     * a String.
     */
    @JSONField(name = "secVer")
    private int secVer;

    @JSONField(name = "configMode")
    private int configMode;

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Each call returns a new SmartConfigAckHandler instance.
        return new SmartConfigAckHandler();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public int getSecVer() {
        return secVer;
    }

    public void setSecVer(int secVer) {
        this.secVer = secVer;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    @Override
    public String toString() {
        // Unlike DeviceUpdateNotify, this does not include super.toString(). Strings are wrapped
        // in single quotes, so a null devId prints as devId='null'.
        return "SmartConfigAckNotify{" +
                "devId='" + devId + '\'' +
                ", ip='" + ip + '\'' +
                ", uplusId='" + uplusId + '\'' +
                ", seed=" + seed +
                ", secVer=" + secVer +
                ", configMode=" + configMode +
                '}';
    }
}
