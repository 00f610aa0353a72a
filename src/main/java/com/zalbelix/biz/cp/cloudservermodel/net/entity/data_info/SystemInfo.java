/*
 * Holds one system's status summary: serial code, id, clean status and its text, inner open rate,
 * power consumption, running time, status code, name, online and running flags, working mode and
 * monthly energy. Each field is stored and returned unchanged except innerOpenRate, which is taken
 * as a double and returned as formatted text.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.text.DecimalFormat;

public class SystemInfo extends BasePageInfo {

    /**
     * imuSerialCode (IMU系统编号)
     */
    private String imuSerialCode;
    /**
     * id (主键)
     */
    private int id;
    /**
     * 清洗状态: 0未清洗，1清洗中，2清洗完成
     */
    private int cleanStatus;
    /**
     * 清洗提示/红色清洗提示
     */
    private String cleanStatusInfo;
    /**
     * innerOpenRate (内机开机台数)
     */
    private double innerOpenRate;
    /**
     * powerConsumption (实时用电)
     */
    private String powerConsumption;
    /**
     * runningTime (运行时长)
     */
    private String runningTime;
    /**
     * showStatus (系统在线：1-在线，2-离线，3-故障)
     */
    private  int showStatus;
    /**
     * systemName (系统名称)
     */
    private String systemName;
    /**
     * systemOnline (系统在线)
     */
    private boolean systemOnline;
    /**
     * systemRunning
     */
    private boolean systemRunning;
    /**
     * systemWorkingMode (系统运行模式： 1-制冷，2-制热，3-通风，4-除湿)
     */
    private int systemWorkingMode;

    /**
     * Kept as text like powerConsumption; nothing here parses or formats it.
     */
    private String energyMonth;//月用电量

    public String getImuSerialCode() {
        return imuSerialCode;
    }

    public void setImuSerialCode(String imuSerialCode) {
        this.imuSerialCode = imuSerialCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCleanStatus() {
        return cleanStatus;
    }

    public void setCleanStatus(int cleanStatus) {
        this.cleanStatus = cleanStatus;
    }

    public String getCleanStatusInfo() {
        return cleanStatusInfo;
    }

    public void setCleanStatusInfo(String cleanStatusInfo) {
        this.cleanStatusInfo = cleanStatusInfo;
    }

    /**
     * Formats the stored double with the pattern "#.#": at most one fraction digit, no trailing
     * zero, rounding half-even. Examples: 66.666 gives "66.7", 50.0 gives "50", 0.25 gives "0.2"
     * and the default 0.0 gives "0". DecimalFormat uses the default locale, so the separator may
     * be a comma, and any caller that parses this string must allow for that. A new formatter is
     * built on each call.
     */
    public String getInnerOpenRate() {
        return new DecimalFormat("#.#").format(innerOpenRate);
    }

    /**
     * Takes the raw number, but the getter returns text, so a value read back has lost any
     * precision beyond one decimal.
     */
    public void setInnerOpenRate(double innerOpenRate) {
        this.innerOpenRate = innerOpenRate;
    }

    public String getPowerConsumption() {
        return powerConsumption;
    }

    public void setPowerConsumption(String powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    /**
     * showStatus and systemOnline are stored separately; neither is derived from the other here.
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

    public boolean isSystemOnline() {
        return systemOnline;
    }

    public void setSystemOnline(boolean systemOnline) {
        this.systemOnline = systemOnline;
    }

    public boolean isSystemRunning() {
        return systemRunning;
    }

    public void setSystemRunning(boolean systemRunning) {
        this.systemRunning = systemRunning;
    }

    public int getSystemWorkingMode() {
        return systemWorkingMode;
    }

    public void setSystemWorkingMode(int systemWorkingMode) {
        this.systemWorkingMode = systemWorkingMode;
    }


    public String getEnergyMonth() {
        return energyMonth;
    }

    public void setEnergyMonth(String energyMonth) {
        this.energyMonth = energyMonth;
    }
}
