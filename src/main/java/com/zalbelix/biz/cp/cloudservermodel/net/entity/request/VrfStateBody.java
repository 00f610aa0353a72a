/*
 * Carries the state of one indoor unit: where it belongs (area, system, project), how it is
 * addressed (imei, subCode), its settings, readings and swing options. It can be filled field by
 * field through the setters, or in one step by copyMainValue, which reads most values from an
 * InnerInfo. The copy assigns values into this object's own fields, so setters called afterwards
 * change only this body.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.request;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;

public class VrfStateBody{
    /**
     * areaId is text while systemId and projectId are long; the longs read 0 until set or copied.
     */
    private String areaId;
    private long systemId;
    private long projectId;
    private int controlMode;
    private String imei;
    private String machineRemarks;
    /**
     * smartFlag and dataSource are plain Strings with no checks, so an unset value stays null.
     */
    private String smartFlag;
    private String subCode;
    private String dataSource;
    private int isAuthority;//是否具有操作设备的权限  1:是  0:否
    /**
     * A double, so a reading such as 24.5 keeps its fraction.
     */
    private double indoorTemp;
    private int runMode;//0:停机(仅风)  1:制热  2:制冷  3:除湿  4:送风  5:自动

    private int switchStatus;//开关       0:关  1：开

    /**
     * online and onLineStatus are two separate ints. copyMainValue fills each from its own
     * InnerInfo getter, and nothing in this class keeps them in step.
     */
    private int online;
    private int onLineStatus;
    /**
     * tempSetting is a double like indoorTemp, while windSpeed beside it is an int.
     */
    private double tempSetting;
    private int windSpeed;
    /**
     * sdkId and appId are Strings that copyMainValue overwrites along with the other identity
     * fields.
     */
    private String sdkId;
    private String appId;
    private int healthyFlag;
    /**
     * Both electricAuxiliaryHeatSwitch and muteControl are held as Strings, unlike the int
     * switchStatus, so when unset they read null rather than 0.
     */
    private String electricAuxiliaryHeatSwitch;
    private String muteControl;
    /**
     * The explicit 0 matches the default an int field gets anyway, so a fresh body reports model 0
     * until it is set or copied.
     */
    private int model = 0;
    private double humiditySetting;//等同（人体舒适度设置  1：舒适  2：干爽  3：凉爽  4：温湿度设置  5：按室外 6：按预计回款 7：按设定 8：智慧建筑管理系统（BMS）9：工程）
    private double indoorHumidity;//等同于（室内湿度）
    /**
     * formaldehyde and pm25 are stored as given, with no unit conversion or range check in this
     * class.
     */
    private double formaldehyde;
    private double pm25;
    private int peakValleyFlag;//峰谷标识 0：无峰谷   1：处于峰谷时间段
    /**
     * This class keeps the whole value as one String and does no bit handling on it.
     */
    private String directBlowing;//位0–位11表示一个地址，当前地址状态"0–否,1-是"
    private String upDownWindAuto;//0--否,1--是
    /**
     * Each of the four swing angles is a separate String with its own getter and setter,
     * unvalidated here.
     */
    private String upDownWindAngle1;//摆风角度1
    private String upDownWindAngle2;
    private String upDownWindAngle3;
    private String upDownWindAngle4;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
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

    public String getMachineRemarks() {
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

    public double getIndoorTemp() {
        return indoorTemp;
    }

    public void setIndoorTemp(double indoorTemp) {
        this.indoorTemp = indoorTemp;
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

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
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

    public int getHealthyFlag() {
        return healthyFlag;
    }

    public void setHealthyFlag(int healthyFlag) {
        this.healthyFlag = healthyFlag;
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

    public double getIndoorHumidity() {
        return indoorHumidity;
    }

    public void setIndoorHumidity(double indoorHumidity) {
        this.indoorHumidity = indoorHumidity;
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

    public String getUpDownWindAuto() {
        return upDownWindAuto;
    }

    public void setUpDownWindAuto(String upDownWindAuto) {
        this.upDownWindAuto = upDownWindAuto;
    }

    public String getUpDownWindAngle1() {
        return upDownWindAngle1;
    }

    public void setUpDownWindAngle1(String upDownWindAngle1) {
        this.upDownWindAngle1 = upDownWindAngle1;
    }

    public String getUpDownWindAngle2() {
        return upDownWindAngle2;
    }

    public void setUpDownWindAngle2(String upDownWindAngle2) {
        this.upDownWindAngle2 = upDownWindAngle2;
    }

    public String getUpDownWindAngle3() {
        return upDownWindAngle3;
    }

    public void setUpDownWindAngle3(String upDownWindAngle3) {
        this.upDownWindAngle3 = upDownWindAngle3;
    }

    public String getUpDownWindAngle4() {
        return upDownWindAngle4;
    }

    public void setUpDownWindAngle4(String upDownWindAngle4) {
        this.upDownWindAngle4 = upDownWindAngle4;
    }

    /**
     * Overwrites 30 of the 34 fields with the matching InnerInfo getter values, one assignment per
     * field in declaration order, so values set earlier through setters on those fields are lost.
     * Call setters after this method to change single values. A null innerInfo throws
     * NullPointerException at the first getter call, before any field is changed.
     */
    public void copyMainValue(InnerInfo innerInfo) {
        areaId = innerInfo.getAreaId();
        systemId = innerInfo.getSystemId();
        projectId = innerInfo.getProjectId();
        controlMode = innerInfo.getControlMode();
        imei = innerInfo.getImei();
        machineRemarks = innerInfo.getMachineRemarks();
        smartFlag = innerInfo.getSmartFlag();
        subCode = innerInfo.getSubCode();
        dataSource = innerInfo.getDataSource();
        isAuthority = innerInfo.getIsAuthority();
        // indoorTemp and tempSetting arrive as doubles, so a source value of 23.5 stays 23.5 here.
        indoorTemp = innerInfo.getIndoorTemp();
        runMode = innerInfo.getRunMode();
        switchStatus = innerInfo.getSwitchStatus();
        online = innerInfo.getOnline();
        onLineStatus = innerInfo.getOnLineStatus();
        tempSetting = innerInfo.getTempSetting();
        windSpeed = innerInfo.getWindSpeed();
        sdkId = innerInfo.getSdkId();
        appId = innerInfo.getAppId();
        healthyFlag = innerInfo.getHealthyFlag();
        electricAuxiliaryHeatSwitch = innerInfo.getElectricAuxiliaryHeatSwitch();
        muteControl = innerInfo.getMuteControl();
        // Replaces the initial 0 with whatever model InnerInfo reports.
        model = innerInfo.getModel();
        humiditySetting = innerInfo.getHumiditySetting();
        indoorHumidity = innerInfo.getIndoorHumidity();
        formaldehyde = innerInfo.getFormaldehyde();
        pm25 = innerInfo.getPm25();
        peakValleyFlag = innerInfo.getPeakValleyFlag();
        directBlowing = innerInfo.getDirectBlowing();
        // upDownWindAuto is the last value copied. The four upDownWindAngle fields are never read
        // from innerInfo, so they keep whatever they held before the call, which is null on a new
        // body.
        upDownWindAuto = innerInfo.getUpDownWindAuto();
    }
}
