/*
 * Holds one device's record as mutable String fields, with no validation or conversion. Values
 * that look numeric, such as power, current, temperatures and setpoints, stay as text, so callers
 * must parse them. DaoSession registers this type against DeviceBeanDao. Instances are filled
 * either through the all-argument constructor or field by field through the setters.
 */
package com.cloud.bean;

public class DeviceBean {
    /**
     * The one-argument constructor sets only this field; it stays null after the no-argument
     * constructor until setDeviceId is called.
     */
    private  String deviceId;
    private  String imuSerialCode;
    private  String deviceName;
    private  String deviceMark;
    private  String outerNum;
    private  String innerNum;
    private  String deviceModel;
    private  String deviceBarCode;
    private  String deviceCreateDate;
    private  String maxInputPower;
    private  String maxRunningCurrent;
    private  String coldAmount;    //制冷量
    private  String coldPower; //制冷功率
    private  String cop;
    private  String status; // 设备状态
    private  String running; // 设备运行情况
    private  String warning;// 设备警告状态
    private  String fault;
    private  String mode;
    private  String temp; // Temperature

    private  String energy;
    private  String zfInTemp;
    private  String zfOutTemp;
    private  String lnInTemp;
    private  String lnOutTemp;
    /**
     * Both this and powerArr hold a single String; how any elements are separated inside it is up
     * to the code that writes and reads it.
     */
    private  String loadArr;
    private  String powerArr;
    /**
     * Both this and onlyCoolMode are text rather than booleans, so flag checks must compare
     * strings, and null means the value was never set.
     */
    private  String controlRight;
    private  String onlyCoolMode;
    /**
     * Kept apart from temp; this class never copies one into the other or keeps them in step.
     */
    private  String setTemp;

    /**
     * Stored separately from mode; nothing here keeps the two consistent.
     */
    private String workMode; // 工作模式
    private String userid;
    /**
     * Stored as text, so comparing or ordering update times needs parsing by the caller.
     */
    private String lastupdate;
    private String projectName;

    /**
     * Leaves all 34 fields null, so callers fill in only the values they have through the setters.
     */
    public DeviceBean() {
    }

    /**
     * Sets only deviceId; the other 33 fields stay null.
     */
    public DeviceBean(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Parameters follow the field declaration order one-to-one. Because all 34 are Strings,
     * passing two arguments in the wrong order still compiles and silently fills the wrong fields,
     * so callers must match positions exactly.
     */
    public DeviceBean(String deviceId, String imuSerialCode, String deviceName, String deviceMark, String outerNum, String innerNum, String deviceModel, String deviceBarCode, String deviceCreateDate, String maxInputPower, String maxRunningCurrent, String coldAmount, String coldPower, String cop, String status, String running, String warning, String fault, String mode, String temp, String energy, String zfInTemp, String zfOutTemp, String lnInTemp, String lnOutTemp, String loadArr, String powerArr, String controlRight, String onlyCoolMode, String setTemp, String workMode, String userid, String lastupdate, String projectName) {
        this.deviceId = deviceId;
        this.imuSerialCode = imuSerialCode;
        this.deviceName = deviceName;
        this.deviceMark = deviceMark;
        this.outerNum = outerNum;
        this.innerNum = innerNum;
        this.deviceModel = deviceModel;
        this.deviceBarCode = deviceBarCode;
        this.deviceCreateDate = deviceCreateDate;
        this.maxInputPower = maxInputPower;
        this.maxRunningCurrent = maxRunningCurrent;
        this.coldAmount = coldAmount;
        this.coldPower = coldPower;
        this.cop = cop;
        this.status = status;
        this.running = running;
        this.warning = warning;
        this.fault = fault;
        this.mode = mode;
        this.temp = temp;
        this.energy = energy;
        this.zfInTemp = zfInTemp;
        this.zfOutTemp = zfOutTemp;
        this.lnInTemp = lnInTemp;
        this.lnOutTemp = lnOutTemp;
        this.loadArr = loadArr;
        this.powerArr = powerArr;
        this.controlRight = controlRight;
        this.onlyCoolMode = onlyCoolMode;
        this.setTemp = setTemp;
        this.workMode = workMode;
        this.userid = userid;
        this.lastupdate = lastupdate;
        this.projectName = projectName;
    }

    /**
     * Each getter returns the stored reference as is, and each setter stores its argument with no
     * null check, trimming or copying. For example, setTemp(" 26 ") followed by getTemp() yields "
     * 26 " unchanged.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImuSerialCode() {
        return imuSerialCode;
    }

    public void setImuSerialCode(String imuSerialCode) {
        this.imuSerialCode = imuSerialCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMark() {
        return deviceMark;
    }

    public void setDeviceMark(String deviceMark) {
        this.deviceMark = deviceMark;
    }

    public String getOuterNum() {
        return outerNum;
    }

    public void setOuterNum(String outerNum) {
        this.outerNum = outerNum;
    }

    public String getInnerNum() {
        return innerNum;
    }

    public void setInnerNum(String innerNum) {
        this.innerNum = innerNum;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceBarCode() {
        return deviceBarCode;
    }

    public void setDeviceBarCode(String deviceBarCode) {
        this.deviceBarCode = deviceBarCode;
    }

    public String getDeviceCreateDate() {
        return deviceCreateDate;
    }

    public void setDeviceCreateDate(String deviceCreateDate) {
        this.deviceCreateDate = deviceCreateDate;
    }

    public String getMaxInputPower() {
        return maxInputPower;
    }

    public void setMaxInputPower(String maxInputPower) {
        this.maxInputPower = maxInputPower;
    }

    public String getMaxRunningCurrent() {
        return maxRunningCurrent;
    }

    public void setMaxRunningCurrent(String maxRunningCurrent) {
        this.maxRunningCurrent = maxRunningCurrent;
    }

    public String getColdAmount() {
        return coldAmount;
    }

    public void setColdAmount(String coldAmount) {
        this.coldAmount = coldAmount;
    }

    public String getColdPower() {
        return coldPower;
    }

    public void setColdPower(String coldPower) {
        this.coldPower = coldPower;
    }

    public String getCop() {
        return cop;
    }

    public void setCop(String cop) {
        this.cop = cop;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRunning() {
        return running;
    }

    public void setRunning(String running) {
        this.running = running;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTemp() {
        return temp;
    }

    /**
     * Writes temp. The similarly named setSetTemp further down writes the separate setTemp field
     * instead.
     */
    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getZfInTemp() {
        return zfInTemp;
    }

    public void setZfInTemp(String zfInTemp) {
        this.zfInTemp = zfInTemp;
    }

    public String getZfOutTemp() {
        return zfOutTemp;
    }

    public void setZfOutTemp(String zfOutTemp) {
        this.zfOutTemp = zfOutTemp;
    }

    public String getLnInTemp() {
        return lnInTemp;
    }

    public void setLnInTemp(String lnInTemp) {
        this.lnInTemp = lnInTemp;
    }

    public String getLnOutTemp() {
        return lnOutTemp;
    }

    public void setLnOutTemp(String lnOutTemp) {
        this.lnOutTemp = lnOutTemp;
    }

    public String getLoadArr() {
        return loadArr;
    }

    public void setLoadArr(String loadArr) {
        this.loadArr = loadArr;
    }

    public String getPowerArr() {
        return powerArr;
    }

    public void setPowerArr(String powerArr) {
        this.powerArr = powerArr;
    }

    public String getControlRight() {
        return controlRight;
    }

    public void setControlRight(String controlRight) {
        this.controlRight = controlRight;
    }

    public String getOnlyCoolMode() {
        return onlyCoolMode;
    }

    public void setOnlyCoolMode(String onlyCoolMode) {
        this.onlyCoolMode = onlyCoolMode;
    }

    public String getSetTemp() {
        return setTemp;
    }

    /**
     * Writes the setTemp field, not temp; setTemp(String) above is the method that writes temp.
     */
    public void setSetTemp(String setTemp) {
        this.setTemp = setTemp;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns the stored text without parsing; a null result means no update time was recorded.
     */
    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
