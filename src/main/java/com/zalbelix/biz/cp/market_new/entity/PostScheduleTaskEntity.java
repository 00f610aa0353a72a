/*
 * Holds one scheduled device task: the schedule and list position it belongs to, when it runs, and
 * the settings to apply. Settings are Strings, and the int ids read 0 until set. clearState and
 * clearOtherState null out groups of settings while keeping the ids, task time, switch status and
 * lock status.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

public class PostScheduleTaskEntity implements Serializable {


    /**
     * id : 110
     * itemPosition : 3
     * runMode : closeState
     * scheduleId : 60
     * switchStatus : off
     * taskTime : 2018-09-29 18:00:00
     */
    private String electricHeatingStatus;
    private int id;
    /**
     * Stored as given; this class neither checks its range nor keeps it in step with any list.
     */
    private int itemPosition;
    private String lockStatus;
    private String runMode;
    private int scheduleId;
    private String smartPowerStatus;
    private String switchStatus;
    /**
     * Kept as text and never parsed or checked here.
     */
    private String taskTime;
    private String tempSetting;
    private String windSpeed;

    public String getElectricHeatingStatus() {
        return electricHeatingStatus;
    }

    public void setElectricHeatingStatus(String electricHeatingStatus) {
        this.electricHeatingStatus = electricHeatingStatus;
    }

    public String getSmartPowerStatus() {
        return smartPowerStatus;
    }

    public void setSmartPowerStatus(String smartPowerStatus) {
        this.smartPowerStatus = smartPowerStatus;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getTempSetting() {
        return tempSetting;
    }

    public void setTempSetting(String tempSetting) {
        this.tempSetting = tempSetting;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    /**
     * Nulls five settings: run mode, wind speed, temperature, electric heating and smart power;
     * switch status, lock status, the ids and task time stay.
     */
    public void clearState() {
        // The chained assignment runs right to left, giving null to each of the five fields.
        this.runMode = this.windSpeed = this.tempSetting = this.electricHeatingStatus = this.smartPowerStatus =null;
    }

    /**
     * Same as clearState except that smartPowerStatus survives; a task with switchStatus off and
     * smartPowerStatus on keeps both afterwards.
     */
    public void clearOtherState() {
        this.runMode = this.windSpeed = this.tempSetting = this.electricHeatingStatus =null;
    }
}
