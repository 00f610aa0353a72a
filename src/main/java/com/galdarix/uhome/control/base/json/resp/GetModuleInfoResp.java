/*
 * Holds the module info reply. Fastjson fills six String fields from the JSON keys named in their
 * annotations, and toString prints all six in declaration order. A key the reply leaves out leaves
 * its field null.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to the module info request.
 */
public class GetModuleInfoResp extends BasicResp {

    /**
     * The same six keys also appear on DeviceOperResp, so a reply can be read through either class
     * with the same result for these fields.
     */
    @JSONField(name = "accessType")
    private String accessType;

    @JSONField(name = "machineId")
    private String machineId;

    /**
     * Type and version are kept in separate fields for both hardware and software. Nothing here
     * parses or compares version strings.
     */
    @JSONField(name = "hardwareType")
    private String hardwareType;

    @JSONField(name = "hardwareVer")
    private String hardwareVer;

    @JSONField(name = "softwareType")
    private String softwareType;

    @JSONField(name = "softwareVer")
    private String softwareVer;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getHardwareVer() {
        return hardwareVer;
    }

    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareVer() {
        return softwareVer;
    }

    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }

    @Override
    public String toString() {
        // Values print as sent, without quotes, so an empty string shows as an empty value and a
        // missing key as the word null.
        return "GetModuleInfoResp{" +
                "accessType=" + accessType +
                ", machineId=" + machineId +
                ", hardwareType=" + hardwareType +
                ", hardwareVer=" + hardwareVer +
                ", softwareType=" + softwareType +
                ", softwareVer=" + softwareVer +
                '}';
    }
}
