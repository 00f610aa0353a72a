/*
 * System record that ApiService.getDeviceSystemDetail returns for one imuCode inside BaseResult.
 * It holds the system's name, version, serial code and unit counts, plus status, content and
 * updateTime strings. Gson fills each field from the JSON key of the same name.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

/**
 * 系统详情 with its pending firmware update (status "1").
 */
public class SystemDetailResult {

    /**
     * Kept as a String, unlike the int ids of the other records here; a JSON number arrives as its
     * decimal text.
     */
    private String id;
    private String systemName;
    private String version;
    private String imuSerialCode;
    private String deviceType;
    /**
     * Both unit counts are ints, so a missing key gives 0.
     */
    private int externalNum;
    private int innerMachineNum;
    /**
     * Null when absent, so test "1".equals(status) rather than calling equals on the field.
     */
    private String status;
    private String content;
    /**
     * A time kept as text, unlike the long times of the other records; parse it before comparing.
     */
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
