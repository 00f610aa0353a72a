/*
 * Carries a schedule in two shapes. As a rule it has a name, a begin and end date, a type and a
 * list of timer entries. As a single timer it uses its own time, power, mode, wind, temperature
 * and heating fields, which repeat those of the nested timer type. getRuleDetailById yields one
 * ScheduleBean and getRuleDetailList yields a list. Every value except select and the timer list
 * is a String, so unset fields read null.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日程: a rule (dates, weekdays) with its timers, or one timer.
 */
public class ScheduleBean implements Serializable {
    private String id;
    private String groupId;
    private String name;
    private String beginDate;
    private String endDate;
    /**
     * type is free text as far as this class goes: nothing here checks it against a fixed set, so
     * any value a response holds is kept.
     */
    private String type;
    private String deviceId;
    private String deviceName;
    private String marketName;
    /**
     * Every field of DeviceScheduleTimerListBean except ruleId has a field of the same name here,
     * so copying a timer into or out of this bean maps each field by name.
     */
    private String time;
    private String powerOn;
    /**
     * Named isSelfMode and held as a String, so its getter is getIsSelfMode and its value is text,
     * not a boolean. Any test of it is a String comparison.
     */
    private String isSelfMode;
    private String mode;
    private String windMode;
    private String temperature;
    private String electricHeating;
    /**
     * A primitive boolean that reads false until set. It is the only non-String scalar in this
     * class.
     */
    private boolean select;
    /**
     * Null until set, so a single-timer ScheduleBean with no list must be checked before
     * iterating. An empty list and null are distinct cases.
     */
    private List<DeviceScheduleTimerListBean> deviceScheduleTimerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPowerOn() {
        return powerOn;
    }

    public void setPowerOn(String powerOn) {
        this.powerOn = powerOn;
    }

    public String getIsSelfMode() {
        return isSelfMode;
    }

    public void setIsSelfMode(String isSelfMode) {
        this.isSelfMode = isSelfMode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getWindMode() {
        return windMode;
    }

    public void setWindMode(String windMode) {
        this.windMode = windMode;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getElectricHeating() {
        return electricHeating;
    }

    public void setElectricHeating(String electricHeating) {
        this.electricHeating = electricHeating;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<DeviceScheduleTimerListBean> getDeviceScheduleTimerList() {
        return deviceScheduleTimerList;
    }

    public void setDeviceScheduleTimerList(List<DeviceScheduleTimerListBean> deviceScheduleTimerList) {
        this.deviceScheduleTimerList = deviceScheduleTimerList;
    }

    /**
     * One timer entry. It has no name, dates or select flag, so those come only from the enclosing
     * ScheduleBean. It is static and Serializable, so it can be created and serialized without an
     * outer instance.
     */
    public static class DeviceScheduleTimerListBean implements Serializable {
        private String id;
        private String ruleId;
        private String time;
        private String powerOn;
        private String isSelfMode;
        private String mode;
        private String windMode;
        private String temperature;
        private String electricHeating;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPowerOn() {
            return powerOn;
        }

        public void setPowerOn(String powerOn) {
            this.powerOn = powerOn;
        }

        public String getIsSelfMode() {
            return isSelfMode;
        }

        public void setIsSelfMode(String isSelfMode) {
            this.isSelfMode = isSelfMode;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getWindMode() {
            return windMode;
        }

        public void setWindMode(String windMode) {
            this.windMode = windMode;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getElectricHeating() {
            return electricHeating;
        }

        public void setElectricHeating(String electricHeating) {
            this.electricHeating = electricHeating;
        }
    }
}
