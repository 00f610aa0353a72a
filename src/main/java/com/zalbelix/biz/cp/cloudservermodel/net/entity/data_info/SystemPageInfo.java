/*
 * Holds one system's page data: external machine total and running counts, id, serial code, the
 * low-standby setting and whether it may be changed, two mode preferences, a status code and a
 * name. The accessors store and return values unchanged and check no range against the documented
 * codes. A showStatus outside 1 to 3 or a lowStandby other than 0 or 1 is therefore kept as given.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class SystemPageInfo extends BasePageInfo {

    /**
     * externalMachineNum (外机数量)
     */
    private int externalMachineNum;

    /**
     * externalRunningNum (外机运行数量)
     */
    private int externalRunningNum;

    /**
     * id (主键)
     */
    private int id;
    /**
     * imuSerialCode (IMU系统编号)
     */
    private String imuSerialCode;
    /**
     * lowStandby (低待机模式，0-关闭，1-开启)
     */
    private int lowStandby;
    /**
     * systemLowStandbyModeFlag(低待机模式是否支持,1支持修改，0不支持修改)
     */
    private int systemLowStandbyModeFlag;
    /**
     * bootModePreference:上电默认制冷模式判断
     */
    private String bootModePreference;
    /**
     * muteOperationSelect:自动模式运行开启
     */
    private String muteOperationSelect;
    /**
     * showStatus (系统在线：1-在线，2-离线，3-故障)
     */
    private int showStatus;
    /**
     * systemName (系统名称)
     */
    private String systemName;

    public int getExternalMachineNum() {
        return externalMachineNum;
    }

    public void setExternalMachineNum(int externalMachineNum) {
        this.externalMachineNum = externalMachineNum;
    }

    public int getExternalRunningNum() {
        return externalRunningNum;
    }

    /**
     * Not checked against externalMachineNum, so a running count above the total is stored as
     * given.
     */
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

    /**
     * Accepts any int; whether a change is allowed is recorded in systemLowStandbyModeFlag, which
     * this setter does not consult.
     */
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
     * bootModePreference and muteOperationSelect are Strings, not ints like the other flags, so
     * compare them by content with equals.
     */
    public String getBootModePreference() {
        return bootModePreference;
    }

    public void setBootModePreference(String bootModePreference) {
        this.bootModePreference = bootModePreference;
    }

    public String getMuteOperationSelect() {
        return muteOperationSelect;
    }

    public void setMuteOperationSelect(String muteOperationSelect) {
        this.muteOperationSelect = muteOperationSelect;
    }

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
}
