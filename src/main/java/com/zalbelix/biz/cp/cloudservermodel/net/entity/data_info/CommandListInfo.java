/*
 * Serializable description of one job for an inner unit. It holds start, end and run times as
 * strings, an enabled flag that is also a string, a repeat mode and a list of week values, plus
 * the settings the job carries (switch, run mode, temperature, wind speed and several int
 * options). It has no logic of its own: each field has a plain accessor pair, and toString renders
 * the values.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;
import java.util.ArrayList;

public class CommandListInfo implements Serializable {
    private String beginTime;// INNER   STRING   job执行开始时间
    /**
     * Stored as a String rather than a boolean; nothing here checks its value, and it is null
     * until set.
     */
    private String enabled;//INNER  STRING  job开关
    private String endTime;// INNER  STRING   job执行的结束时间
    /**
     * Plain int with no range check; it reads 0 until set.
     */
    private int repetMode;  // 重复模式
    private String runMode; //运行模式
    private String runTime; //执行时间
    private String switchStatus; //开关状态
    /**
     * Primitive double, so an unset temperature reads 0.0 and cannot be told apart from an
     * explicit 0.0.
     */
    private double temperature;// INNER   DOUBLE  设置温度
    private String windSpeed;//风速
    /**
     * An ArrayList of Integer, which keeps the object serializable; it may be null, and getWeeks
     * returns this same list, so changes made through it change this object.
     */
    private ArrayList<Integer> weeks;
    /**
     * The int options bootModePreference, lowStandby and muteOperationSelect read 0 until set and
     * are stored without any check.
     */
    private int bootModePreference;//开机模式
    private int healthyFlag;
    private int lowStandby;//低待机
    private int muteOperationSelect;//静音操作
    private int controlMode;

    public int getHealthyFlag() {
        return healthyFlag;
    }

    public void setHealthyFlag(int healthyFlag) {
        this.healthyFlag = healthyFlag;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRepetMode() {
        return repetMode;
    }

    public void setRepetMode(int repetMode) {
        this.repetMode = repetMode;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public ArrayList<Integer> getWeeks() {
        return weeks;
    }

    public void setWeeks(ArrayList<Integer> weeks) {
        this.weeks = weeks;
    }

    public int getBootModePreference() {
        return bootModePreference;
    }

    public void setBootModePreference(int bootModePreference) {
        this.bootModePreference = bootModePreference;
    }

    public int getLowStandby() {
        return lowStandby;
    }

    public void setLowStandby(int lowStandby) {
        this.lowStandby = lowStandby;
    }

    public int getMuteOperationSelect() {
        return muteOperationSelect;
    }

    public void setMuteOperationSelect(int muteOperationSelect) {
        this.muteOperationSelect = muteOperationSelect;
    }

    public int getControlMode() {
        return controlMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    /**
     * Builds a single-line summary of every field except controlMode; a null weeks list prints as
     * "null".
     */
    @Override
    public String toString() {
        return "CommandListInfo{" +
                "beginTime='" + beginTime + '\'' +
                ", enabled='" + enabled + '\'' +
                ", endTime='" + endTime + '\'' +
                ", repetMode=" + repetMode +
                ", runMode='" + runMode + '\'' +
                ", runTime='" + runTime + '\'' +
                ", switchStatus='" + switchStatus + '\'' +
                ", temperature=" + temperature +
                ", windSpeed='" + windSpeed + '\'' +
                ", healthyFlag=" + healthyFlag +
                ", weeks=" + weeks +
                ", bootModePreference=" + bootModePreference +
                ", lowStandby=" + lowStandby +
                ", muteOperationSelect=" + muteOperationSelect +
                '}';
    }
}
