/*
 * Holds a device's network type, signal strength and its hardware and software type and version
 * strings. fastjson fills each field from the JSON key named in its @JSONField annotation. Each
 * accessor only reads or writes its own field, with no checks or conversion, and toString joins
 * all six values for logging.
 */
package com.galdarix.uhome.control.base.json;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A device's network quality as the cloud reports it.
 */
public class DeviceNetQualityDto {

    @JSONField(name = "netType")
    private String netType;

    /**
     * strength is a primitive int, so a reply without this key leaves it at 0, and a reported 0
     * cannot be told apart from a missing value; the String fields stay null instead.
     */
    @JSONField(name = "strength")
    private int strength;

    @JSONField(name = "hardwareType")
    private String hardwareType;

    @JSONField(name = "hardwareVers")
    private String hardwareVers;

    @JSONField(name = "softwareType")
    private String softwareType;

    @JSONField(name = "softwareVers")
    private String softwareVers;

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getHardwareVers() {
        return hardwareVers;
    }

    public void setHardwareVers(String hardwareVers) {
        this.hardwareVers = hardwareVers;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareVers() {
        return softwareVers;
    }

    public void setSoftwareVers(String softwareVers) {
        this.softwareVers = softwareVers;
    }

    @Override
    public String toString() {
        return "DeviceNetQualityDto{" +
                "netType=" + netType +
                ", strength=" + strength +
                ", hardwareType=" + hardwareType +
                ", hardwareVers=" + hardwareVers +
                ", softwareType=" + softwareType +
                ", softwareVers=" + softwareVers +
                '}';
    }
}
