/*
 * Plain data holder for one cached system. Most of its state is an ID, counts and integer mode or
 * status codes, plus a name and a permission flag, exposed through getters and setters with no
 * checks or conversion.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

public class CacheSystem {

    //系统IMU编码
    private String imuSerialCode;

    //系统ID
    private int id;

    //外机数量
    private int externalMachineNum;

    //待机外机数量
    private int externalRunningNum;

    //容量指令（0：静音模式，1：低静音模式，2：高静音模式）
    private int muteOperationSelect;

    //开机模式优选,0-制冷模式优选,1-热回收模式优选
    private int bootModePreference;

    //低效待机模式功能 0：关闭，1：开启
    private int lowStandby;

    //系统低效待机模式标志 0:待机模式，1:低效待机模式
    private int systemLowStandbyModeFlag;

    //0-不显示，1-系统状态，2-故障信息
    private int showStatus;

    /**
     * Display name of the system; stored as given, may be null if never set.
     */
    private String systemName;

    /**
     * Defaults to false until setPermission is called. The getter follows the boolean isX naming
     * rule.
     */
    private boolean permission;

    public int getBootModePreference() {
        return bootModePreference;
    }

    public void setBootModePreference(int bootModePreference) {
        this.bootModePreference = bootModePreference;
    }

    public int getExternalMachineNum() {
        return externalMachineNum;
    }

    public void setExternalMachineNum(int externalMachineNum) {
        this.externalMachineNum = externalMachineNum;
    }

    public int getExternalRunningNum() {
        return externalRunningNum;
    }

    public void setExternalRunningNum(int externalRunningNum) {
        this.externalRunningNum = externalRunningNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImuSerialCode() {
        return imuSerialCode;
    }

    public void setImuSerialCode(String imuSerialCode) {
        this.imuSerialCode = imuSerialCode;
    }

    public int getLowStandby() {
        return lowStandby;
    }

    public void setLowStandby(int lowStandby) {
        this.lowStandby = lowStandby;
    }

    public int getSystemLowStandbyModeFlag() {
        return systemLowStandbyModeFlag;
    }

    public void setSystemLowStandbyModeFlag(int systemLowStandbyModeFlag) {
        this.systemLowStandbyModeFlag = systemLowStandbyModeFlag;
    }

    /**
     * Returns the raw stored code with no range check. A value outside 0 to 2 is passed through
     * unchanged.
     */
    public int getMuteOperationSelect() {
        return muteOperationSelect;
    }

    public void setMuteOperationSelect(int muteOperationSelect) {
        this.muteOperationSelect = muteOperationSelect;
    }

    /**
     * Raw code as stored; with the codes in the field comment, 2 means the fault information is
     * shown.
     */
    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public boolean isPermission() {
        return permission;
    }

    public void setPermission(boolean permission) {
        this.permission = permission;
    }
}
