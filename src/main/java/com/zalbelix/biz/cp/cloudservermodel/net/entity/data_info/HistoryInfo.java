/*
 * Represents one operation record of an indoor unit as a BasePageInfo subclass with plain fields.
 * Setters assign without checks, and getters return the stored values.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 内机操作记录.
 */
public class HistoryInfo extends BasePageInfo {

    /**
     * A primitive long, unlike the String createTime of PumpHistoryInfo, so a missing value reads
     * as 0 and any formatting happens outside this class.
     */
    private long createTime;
    /**
     * Kept as a plain String with no format check.
     */
    private String mobile;
    /**
     * From operationType through healthyFlag, every setting is kept as a String rather than a
     * number or enum, so values such as the set temperature are never parsed or range-checked
     * here.
     */
    private String operationType;
    private String runMode;
    private String controlMode;
    private String settingTemperature;
    private String windSpeed;
    private String upDownWindAngle;
    private String directBlowing;
    private String healthyFlag;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getSettingTemperature() {
        return settingTemperature;
    }

    public void setSettingTemperature(String settingTemperature) {
        this.settingTemperature = settingTemperature;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getUpDownWindAngle() {
        return upDownWindAngle;
    }

    public void setUpDownWindAngle(String upDownWindAngle) {
        this.upDownWindAngle = upDownWindAngle;
    }

    public String getDirectBlowing() {
        return directBlowing;
    }

    public void setDirectBlowing(String directBlowing) {
        this.directBlowing = directBlowing;
    }

    public String getHealthyFlag() {
        return healthyFlag;
    }

    public void setHealthyFlag(String healthyFlag) {
        this.healthyFlag = healthyFlag;
    }
}
