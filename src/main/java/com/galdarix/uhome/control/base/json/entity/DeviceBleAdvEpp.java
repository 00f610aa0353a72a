/*
 * Describes one BLE advertising epp packet: the sending device under its devId, bleDevId and
 * uplusId, plus its long product code, protocol, uniqueId and eppType. It also holds a list of
 * NameAndValue entries. The class has no @JSONField annotations, and its accessors only store and
 * return values.
 */
package com.galdarix.uhome.control.base.json.entity;

import java.util.List;

/**
 * A BLE advertising "epp" packet of a device: type 1 carries attributes, type 2 alarms.
 */
public class DeviceBleAdvEpp {

    private String devId;
    private String bleDevId;
    private String uplusId;
    private String longProduceCode;
    private String protocol;
    /**
     * uniqueId is a long here while KeyValueItem keeps its uniqueId as a String, so a value moving
     * between the two needs a conversion.
     */
    private long uniqueId;
    private int eppType;
    private List<NameAndValue> eppValue;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getLongProduceCode() {
        return longProduceCode;
    }

    public void setLongProduceCode(String longProduceCode) {
        this.longProduceCode = longProduceCode;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getEppType() {
        return eppType;
    }

    public void setEppType(int eppType) {
        this.eppType = eppType;
    }

    public List<NameAndValue> getEppValue() {
        return eppValue;
    }

    public void setEppValue(List<NameAndValue> eppValue) {
        this.eppValue = eppValue;
    }

    @Override
    public String toString() {
        // toString leaves out longProduceCode, protocol and uniqueId, so log lines cannot tell two
        // packets apart by those fields.
        return "DeviceBleAdvEpp{" +
                "devId=" + devId +
                ", bleDevId=" + bleDevId +
                ", uplusId=" + uplusId +
                ", eppType=" + eppType +
                ", eppValue=" + eppValue +
                '}';
    }
}
