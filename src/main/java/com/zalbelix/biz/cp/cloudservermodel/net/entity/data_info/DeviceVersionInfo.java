/*
 * Describes one gateway version row as mutable fields on top of BasePageInfo. Each setter stores
 * its argument as given, and each getter returns it unchanged, with no parsing or validation.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 网关版本信息.
 */
public class DeviceVersionInfo extends BasePageInfo {

    private String systemName;
    private String version;
    private String imuSerialCode;
    private String deviceType;
    /**
     * The two counts are primitive ints, so a row that never had them set reads as 0 rather than
     * null, unlike the String fields.
     */
    private int externalNum;
    private int innerMachineNum;
    /**
     * Stored as a String; nothing in this class derives it from the counts or the other fields.
     */
    private String onlineStr;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImuSerialCode() {
        return imuSerialCode;
    }

    public void setImuSerialCode(String imuSerialCode) {
        this.imuSerialCode = imuSerialCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getExternalNum() {
        return externalNum;
    }

    public void setExternalNum(int externalNum) {
        this.externalNum = externalNum;
    }

    public int getInnerMachineNum() {
        return innerMachineNum;
    }

    public void setInnerMachineNum(int innerMachineNum) {
        this.innerMachineNum = innerMachineNum;
    }

    public String getOnlineStr() {
        return onlineStr;
    }

    public void setOnlineStr(String onlineStr) {
        this.onlineStr = onlineStr;
    }
}
