/*
 * Represents one heat-pump operation record as a BasePageInfo subclass with five String fields and
 * plain accessors.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 热泵操作记录.
 */
public class PumpHistoryInfo extends BasePageInfo {

    /**
     * A String here, while HistoryInfo keeps createTime as a long, so code shared between the two
     * records cannot treat this value as a number without parsing it.
     */
    private String createTime;
    private String mobile;
    private String operationType;
    private String runMode;
    /**
     * Text, not a number, and not range-checked.
     */
    private String settingTemperature;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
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

    public String getSettingTemperature() {
        return settingTemperature;
    }

    public void setSettingTemperature(String settingTemperature) {
        this.settingTemperature = settingTemperature;
    }
}
