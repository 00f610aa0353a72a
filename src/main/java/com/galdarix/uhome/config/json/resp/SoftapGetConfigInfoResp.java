/*
 * What a device reports about itself over its hotspot: the APs it sees, its devId and uplusId, its
 * IP and protocol version, and three int values for mode, capability and soft AP config mode.
 * fastjson fills each field under its JSONField key, and the class adds nothing beyond accessors
 * and toString.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.config.json.ApInfo;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import java.util.List;

/**
 * Reply to softap_get_config_info_resp: what the device reports about itself and the APs it sees.
 */
public class SoftapGetConfigInfoResp extends BasicResp {

    /**
     * Null, not empty, when the reply has no apList; each entry is an ApInfo.
     */
    @JSONField(name = "apList")
    private List<ApInfo> apList;

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "uplusId")
    private String uplusId;

    @JSONField(name = "ip")
    private String ip;

    /**
     * The key is fixed by the annotation, so the lower-case e in the accessor names does not
     * affect the JSON.
     */
    @JSONField(name = "eProtocolVer")
    private String eProtocolVer;

    /**
     * mode, capability and softapConfigMode are primitive ints and stay 0 when their keys are
     * missing.
     */
    @JSONField(name = "mode")
    private int mode;

    @JSONField(name = "capability")
    private int capability;

    @JSONField(name = "softapConfigMode")
    private int softapConfigMode;

    public List<ApInfo> getApList() {
        return apList;
    }

    public void setApList(List<ApInfo> apList) {
        this.apList = apList;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String geteProtocolVer() {
        return eProtocolVer;
    }

    public void seteProtocolVer(String eProtocolVer) {
        this.eProtocolVer = eProtocolVer;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public int getSoftapConfigMode() {
        return softapConfigMode;
    }

    public void setSoftapConfigMode(int softapConfigMode) {
        this.softapConfigMode = softapConfigMode;
    }

    @Override
    public String toString() {
        // apList prints through each ApInfo.toString, so a long list makes a long line.
        return "SoftapGetConfigInfoResp{" +
                "apList=" + apList +
                ", devId=" + devId +
                ", uplusId=" + uplusId +
                ", ip=" + ip +
                ", eProtocolVer=" + eProtocolVer +
                ", mode=" + mode +
                ", capability=" + capability +
                ", softapConfigMode=" + softapConfigMode +
                '}';
    }
}
