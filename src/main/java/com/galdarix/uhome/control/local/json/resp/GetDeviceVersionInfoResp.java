/*
 * Holds a device's version reply as parsed by fastjson. Each @JSONField maps the JSON key of the
 * same name onto its private field, and the fields inherited from BasicResp are parsed alongside.
 * Plain getters and setters give access, and toString prints only the five version fields, not the
 * inherited ones.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class GetDeviceVersionInfoResp extends BasicResp {

    @JSONField(name = "softType")
    private String softType;
    @JSONField(name = "softVer")
    private String softVer;
    @JSONField(name = "hardType")
    private String hardType;
    @JSONField(name = "hardVer")
    private String hardVer;
    /**
     * devVers is kept as one raw string; nothing here splits or parses it.
     */
    @JSONField(name = "devVers")
    private String devVers;

    public String getSoftType() {
        return softType;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getHardType() {
        return hardType;
    }

    public void setHardType(String hardType) {
        this.hardType = hardType;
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

    @Override
    public String toString() {
        // A null field prints as the word null inside quotes, e.g. softType='null'.
        return "GetDeviceVersionInfoResp{" +
                "softType='" + softType + '\'' +
                ", softVer='" + softVer + '\'' +
                ", hardType='" + hardType + '\'' +
                ", hardVer='" + hardVer + '\'' +
                ", devVers='" + devVers + '\'' +
                '}';
    }
}
