/*
 * Models one indoor unit: its identity and placement fields, its live state (mode, power,
 * temperatures, wind, humidity, air quality) and a few control flags. Boolean helpers interpret
 * the integer and string codes. Two separate flags track connectivity, and deviceIsOnLine reports
 * true only when both equal 1. To refresh an existing object, statusIsSmame detects whether a
 * newer copy differs in live state, copyStatus applies exactly the compared fields, and copyInfo
 * also replaces identity fields. Neither copy method touches systemId, dataSource, isAuthority,
 * peakValleyFlag, directBlowing or the up/down wind fields, so those keep their earlier values.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import android.text.TextUtils;

/**
 * 内机信息
 */
public class InnerInfo extends BasePageInfo {

    private int healthyFlag;

    private String areaId;
    /**
     * Not copied by copyInfo or copyStatus, so merging another unit's data never changes which
     * system this object belongs to.
     */
    private long systemId;
    private long projectId;
    private int controlMode;
    private String imei;
    private String machineRemarks;
    private String smartFlag;//智控标识
    private String subCode;
    private String dataSource;
    private int isAuthority;//权限相关
    private double indoorTemp;
    private int runMode;//模式
    private int switchStatus;//开关机状态 1开机 0 关机
    /**
     * Read by isInnerOnLine. It is separate from onLineStatus below, and both must be 1 for
     * deviceIsOnLine to return true.
     */
    private int online;//内机在线 1在线
    /**
     * Read by isOnline. It is copied and compared together with online, but each of the two is
     * checked on its own.
     */
    private int onLineStatus;// 在线状态 1在线 0离线
    private double tempSetting;
    private int windSpeed;//风速
    private String sdkId;
    private String appId;
    private String electricAuxiliaryHeatSwitch;
    private String muteControl;
    /**
     * Explicitly 0 by default. copyInfo overwrites it, while copyStatus leaves it alone and
     * statusIsSmame ignores it.
     */
    private int model = 0;
    /**
     * Copied by copyInfo only and not compared by statusIsSmame, so a changed humidity setting on
     * its own does not register as a status change.
     */
    private double humiditySetting;//除湿目标湿度
    private double indoorHumidity;//室内湿度
    private double formaldehyde;//甲醛
    private double pm25;//pm25
    /**
     * isPvFlagOpen treats any nonzero value as enabled. Neither copy method transfers this field.
     */
    private int peakValleyFlag = 0;//峰谷用电

    /**
     * 正对风 0：关闭
     */
    private String directBlowing;
    private String upDownWindAuto;
    /**
     * These are boxed Integers, so an angle stays null when never supplied, unlike the int fields
     * that default to 0. Unboxing one into an int without a null check throws
     * NullPointerException.
     */
    private Integer upDownWindAngle1;
    private Integer upDownWindAngle2;
    private Integer upDownWindAngle3;
    private Integer upDownWindAngle4;

    public int getHealthyFlag() {
        return healthyFlag;
    }

    public void setHealthyFlag(int healthyFlag) {
        this.healthyFlag = healthyFlag;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getIsAuthority() {
        return isAuthority;
    }

    public void setIsAuthority(int isAuthority) {
        this.isAuthority = isAuthority;
    }

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public double getIndoorTemp() {
        return indoorTemp;
    }

    public void setIndoorTemp(double indoorTemp) {
        this.indoorTemp = indoorTemp;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public int getControlMode() {
        return controlMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Returns the fallback 空调 for a null or empty remark. Because copyInfo reads through this
     * getter, it stores 空调 rather than an empty value when the source has no remark.
     */
    public String getMachineRemarks() {
        if (TextUtils.isEmpty(machineRemarks))
            return "空调";
        return machineRemarks;
    }

    public void setMachineRemarks(String machineRemarks) {
        this.machineRemarks = machineRemarks;
    }

    public String getSmartFlag() {
        return smartFlag;
    }

    public void setSmartFlag(String smartFlag) {
        this.smartFlag = smartFlag;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public double getTempSetting() {
        return tempSetting;
    }

    public void setTempSetting(double tempSetting) {
        this.tempSetting = tempSetting;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    /**
     * Reads onLineStatus, not the online field. For example, onLineStatus 1 with online 0 gives
     * true here but false from deviceIsOnLine.
     */
    public boolean isOnline() {
        return onLineStatus == 1;
    }

    /**
     * Only switchStatus 1 counts as powered on; any other value, including unexpected codes, reads
     * as off.
     */
    public boolean isPowerOn() {
        return switchStatus == 1;
    }

    public boolean isInnerOnLine() {
        return online == 1;
    }

    /**
     * True only when both flags are 1. Either the overall status or the unit's own flag being 0
     * makes the device count as offline.
     */
    public boolean deviceIsOnLine() {
        return isOnline() && isInnerOnLine();
    }

    public String getElectricAuxiliaryHeatSwitch() {
        return electricAuxiliaryHeatSwitch;
    }

    public void setElectricAuxiliaryHeatSwitch(String electricAuxiliaryHeatSwitch) {
        this.electricAuxiliaryHeatSwitch = electricAuxiliaryHeatSwitch;
    }

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public double getHumiditySetting() {
        return humiditySetting;
    }

    public void setHumiditySetting(double humiditySetting) {
        this.humiditySetting = humiditySetting;
    }

    public double getFormaldehyde() {
        return formaldehyde;
    }

    public void setFormaldehyde(double formaldehyde) {
        this.formaldehyde = formaldehyde;
    }

    public double getPm25() {
        return pm25;
    }

    public void setPm25(double pm25) {
        this.pm25 = pm25;
    }

    public double getIndoorHumidity() {
        return indoorHumidity;
    }

    public void setIndoorHumidity(double indoorHumidity) {
        this.indoorHumidity = indoorHumidity;
    }


    public int getPeakValleyFlag() {
        return peakValleyFlag;
    }

    public void setPeakValleyFlag(int peakValleyFlag) {
        this.peakValleyFlag = peakValleyFlag;
    }

    public String getDirectBlowing() {
        return directBlowing;
    }

    public void setDirectBlowing(String directBlowing) {
        this.directBlowing = directBlowing;
    }

    /**
     * Any nonzero value means open, so 2 or -1 also return true.
     */
    public boolean isPvFlagOpen() {
        return peakValleyFlag != 0;//0为关
    }

    /**
     * Any value other than the string "0" counts as open. That includes null, because
     * TextUtils.equals("0", null) is false.
     */
    public boolean isSitBlewOpen() {
    /* 正对风 0：关闭 */
        return !TextUtils.equals("0", directBlowing);
    }

    public String getUpDownWindAuto() {
        return upDownWindAuto;
    }

    public void setUpDownWindAuto(String upDownWindAuto) {
        this.upDownWindAuto = upDownWindAuto;
    }

    public Integer getUpDownWindAngle1() {
        return upDownWindAngle1;
    }

    public void setUpDownWindAngle1(Integer upDownWindAngle1) {
        this.upDownWindAngle1 = upDownWindAngle1;
    }

    public Integer getUpDownWindAngle2() {
        return upDownWindAngle2;
    }

    public void setUpDownWindAngle2(Integer upDownWindAngle2) {
        this.upDownWindAngle2 = upDownWindAngle2;
    }

    public Integer getUpDownWindAngle3() {
        return upDownWindAngle3;
    }

    public void setUpDownWindAngle3(Integer upDownWindAngle3) {
        this.upDownWindAngle3 = upDownWindAngle3;
    }

    public Integer getUpDownWindAngle4() {
        return upDownWindAngle4;
    }

    public void setUpDownWindAngle4(Integer upDownWindAngle4) {
        this.upDownWindAngle4 = upDownWindAngle4;
    }

    /**
     * 复制信息和状态
     */
    public void copyInfo(InnerInfo info) {
        // info must be non-null, or the first getter call throws NullPointerException.
        this.areaId = info.getAreaId();
        this.projectId = info.getProjectId();
        this.controlMode = info.getControlMode();
        this.imei = info.getImei();
        this.machineRemarks = info.getMachineRemarks();
        this.smartFlag = info.getSmartFlag();
        this.subCode = info.getSubCode();

        this.indoorTemp = info.getIndoorTemp();
        this.runMode = info.getRunMode();
        this.switchStatus = info.getSwitchStatus();
        this.online = info.getOnline();
        this.onLineStatus = info.getOnLineStatus();
        this.tempSetting = info.getTempSetting();
        this.windSpeed = info.getWindSpeed();
        this.healthyFlag = info.getHealthyFlag();

        // appId, sdkId, model and humiditySetting are beyond what copyStatus transfers. The other
        // live-state lines here repeat copyStatus fields.
        this.appId = info.getAppId();
        this.sdkId = info.getSdkId();
        this.electricAuxiliaryHeatSwitch = info.getElectricAuxiliaryHeatSwitch();
        this.muteControl = info.getMuteControl();
        this.model = info.getModel();
        this.humiditySetting = info.getHumiditySetting();
        this.indoorHumidity = info.getIndoorHumidity();
        this.formaldehyde = info.getFormaldehyde();
        this.pm25 = info.getPm25();
    }

    /**
     * 复制数据，不替换信息
     */
    public void copyStatus(InnerInfo info) {
        // Copies the same thirteen fields that statusIsSmame compares, so after a true result from
        // statusIsSmame(info), copyStatus(info) brings every compared field in line. Identity
        // fields, model and humiditySetting stay untouched.
        this.onLineStatus = info.getOnLineStatus();
        this.online = info.getOnline();
        this.switchStatus = info.getSwitchStatus();
        this.tempSetting = info.getTempSetting();
        this.indoorTemp = info.getIndoorTemp();
        this.windSpeed = info.getWindSpeed();
        this.runMode = info.getRunMode();
        this.healthyFlag = info.getHealthyFlag();

        this.electricAuxiliaryHeatSwitch = info.getElectricAuxiliaryHeatSwitch();
        this.muteControl = info.getMuteControl();
        this.indoorHumidity = info.getIndoorHumidity();
        this.formaldehyde = info.getFormaldehyde();
        this.pm25 = info.getPm25();
    }


    /**
     * 比较内机状态，有不一致时返回 true
     */
    public boolean statusIsSmame(InnerInfo info) {
        // Returns true at the first differing field and false only when all thirteen match. For
        // example, two objects equal except windSpeed 2 versus 3 return true at the windSpeed
        // check.
        if (this.onLineStatus != info.getOnLineStatus()) {
            return true;
        }

        // The two connectivity flags are checked separately, so a change in either one alone is
        // reported.
        if (this.online != info.getOnline()) {
            return true;
        }

        if (this.switchStatus != info.getSwitchStatus()) {
            return true;
        }

        // Doubles are compared exactly, with no tolerance, so 26.0 against 26.000001 counts as a
        // change.
        if (this.tempSetting != info.getTempSetting()) {
            return true;
        }

        if (this.indoorTemp != info.getIndoorTemp()) {
            return true;
        }

        if (this.windSpeed != info.getWindSpeed()) {
            return true;
        }

        if (this.runMode != info.getRunMode()) {
            return true;
        }

        if (this.healthyFlag != info.getHealthyFlag()) {
            return true;
        }

        // TextUtils.equals treats two nulls as equal, so null against null counts as unchanged
        // while null against "0" is a change.
        if (!TextUtils.equals(this.electricAuxiliaryHeatSwitch, info.getElectricAuxiliaryHeatSwitch())) {
            return true;
        }

        if (!TextUtils.equals(this.muteControl, info.getMuteControl())) {
            return true;
        }

        if (this.indoorHumidity != info.getIndoorHumidity()) {
            return true;
        }

        if (this.formaldehyde != info.getFormaldehyde()) {
            return true;
        }

        if (this.pm25 != info.getPm25()) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        // Prints raw field values, so machineRemarks shows null here even where getMachineRemarks
        // would return 空调.
        return "InnerInfo{" +
                "areaId='" + areaId + '\'' +
                ", systemId=" + systemId +
                ", projectId=" + projectId +
                ", controlMode=" + controlMode +
                ", imei='" + imei + '\'' +
                ", machineRemarks='" + machineRemarks + '\'' +
                ", smartFlag='" + smartFlag + '\'' +
                ", subCode='" + subCode + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", isAuthority=" + isAuthority +
                ", indoorTemp=" + indoorTemp +
                ", runMode=" + runMode +
                ", switchStatus=" + switchStatus +
                ", online=" + online +
                ", onLineStatus=" + onLineStatus +
                ", tempSetting=" + tempSetting +
                ", windSpeed=" + windSpeed +
                ", sdkId='" + sdkId + '\'' +
                ", appId='" + appId + '\'' +
                ", healthyFlag=" + healthyFlag +
                ", electricAuxiliaryHeatSwitch='" + electricAuxiliaryHeatSwitch + '\'' +
                ", muteControl='" + muteControl + '\'' +
                ", model=" + model +
                ", humiditySetting=" + humiditySetting +
                ", indoorHumidity=" + indoorHumidity +
                ", formaldehyde=" + formaldehyde +
                ", pm25=" + pm25 +
                ", peakValleyFlag=" + peakValleyFlag +
                ", directBlowing=" + directBlowing +
                ", upDownWindAuto=" + upDownWindAuto +
                ", upDownWindAngle1=" + upDownWindAngle1 +
                ", upDownWindAngle2=" + upDownWindAngle2 +
                ", upDownWindAngle3=" + upDownWindAngle3 +
                ", upDownWindAngle4=" + upDownWindAngle4 +
                '}';
    }
}
