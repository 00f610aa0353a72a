/*
 * Describes a device's version info for an update_device_version request. The fields are timeout,
 * device id, soft and hard values each paired with a version string, a devVers string, a type and
 * a MAC. Note the class name says UpDeviceVersionInfo while the tag says update_device_version.
 * Every field is a plain value with a getter and setter, and fastjson writes each under its
 * annotated key.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class UpDeviceVersionInfoReq extends BasicReq {

    @JSONField(name = "timeout")
    private int timeout;
    @JSONField(name = "devId")
    private String devId;

    /**
     * soft and softVer, like hard and hardVer below, are separate keys, so updating one does not
     * change its partner.
     */
    @JSONField(name = "soft")
    private String soft;
    @JSONField(name = "softVer")
    private String softVer;

    @JSONField(name = "hard")
    private String hard;
    @JSONField(name = "hardVer")
    private String hardVer;

    /**
     * devVers is a single String, so multiple versions must already be joined into text before
     * being set.
     */
    @JSONField(name = "devVers")
    private String devVers;

    @JSONField(name = "type")
    private String type;

    /**
     * The MAC is stored exactly as given, with no format check or normalisation here.
     */
    @JSONField(name = "mac")
    private String mac;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getSoft() {
        return soft;
    }

    public void setSoft(String soft) {
        this.soft = soft;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getHard() {
        return hard;
    }

    public void setHard(String hard) {
        this.hard = hard;
    }

    public String getHardVer() {
        return hardVer;
    }

    public void setHardVer(String hardVer) {
        this.hardVer = hardVer;
    }

    public String getDevVers() {
        return devVers;
    }

    public void setDevVers(String devVers) {
        this.devVers = devVers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Field names here match the JSON keys, so the output lines up with the wire format, but the
     * protocol tag is omitted.
     */
    @Override
    public String toString() {
        return "UpDeviceVersionInfoReq{" +
                "timeout=" + timeout +
                ", devId='" + devId + '\'' +
                ", soft='" + soft + '\'' +
                ", softVer='" + softVer + '\'' +
                ", hard='" + hard + '\'' +
                ", hardVer='" + hardVer + '\'' +
                ", devVers='" + devVers + '\'' +
                ", type='" + type + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    /**
     * Search for this tag, not the class name, when tracing where the request is handled.
     */
    @Override
    protected String protocol() {
        return "update_device_version_req";
    }
}
