/*
 * Holds a schedule: id, name, type code, begin and end as long values, a date type text, a count,
 * its devices as ScheduleDevice and its timed settings as ScheduleTask, plus a checked flag.
 * Unlike PostScheduleEntity, which carries dates as text and device ids as strings, here the dates
 * are longs and each device id is an int, so code moving a schedule from one form to the other
 * must convert both. ScheduleTask.cloneData copies another task into an existing object field by
 * field, so the object keeps its place in whatever list holds it.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A schedule of shop devices: its dates, its devices and its timed tasks.
 */
public class ScheduleEntity implements Serializable {

    private int id;
    private String scheduleName;
    private int scheduleType;
    /**
     * The unit of these longs is not fixed by this class, and nothing checks that dateBegin is not
     * after dateEnd.
     */
    private long dateBegin;
    private long dateEnd;
    private String dateType;
    /**
     * count is stored on its own and is not derived from deviceList or scheduleTaskList, so it may
     * not match either list's size.
     */
    private int count;
    private List<ScheduleDevice> deviceList;
    private List<ScheduleTask> scheduleTaskList;
    private boolean uiChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ScheduleDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<ScheduleDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public List<ScheduleTask> getScheduleTaskList() {
        return scheduleTaskList;
    }

    public void setScheduleTaskList(List<ScheduleTask> scheduleTaskList) {
        this.scheduleTaskList = scheduleTaskList;
    }

    public boolean isUiChecked() {
        return uiChecked;
    }

    public void setUiChecked(boolean uiChecked) {
        this.uiChecked = uiChecked;
    }

    /**
     * Every setting of a task is a String, the time included, so values pass through unparsed and
     * any field left unset is null.
     */
    public static class ScheduleTask implements Serializable {

        private int id;
        private String taskTime;
        private String lockStatus;
        private String switchStatus;
        private String smartPowerStatus;
        private String runMode;
        private String windSpeed;
        private String tempSetting;
        /**
         * This is the last field cloneData copies; a field added to ScheduleTask must also be
         * added there, or copying one task into another will drop it.
         */
        private String electricHeatingStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTaskTime() {
            return taskTime;
        }

        public void setTaskTime(String taskTime) {
            this.taskTime = taskTime;
        }

        public String getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(String lockStatus) {
            this.lockStatus = lockStatus;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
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

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getTempSetting() {
            return tempSetting;
        }

        public void setTempSetting(String tempSetting) {
            this.tempSetting = tempSetting;
        }

        public String getElectricHeatingStatus() {
            return electricHeatingStatus;
        }

        public void setElectricHeatingStatus(String electricHeatingStatus) {
            this.electricHeatingStatus = electricHeatingStatus;
        }

        /** Takes over every field of another task (an edit of the same task). */
        public void cloneData(ScheduleTask other) {
            // The id is copied too, so after the call this object stands for the same task as
            // other. Strings are shared, which cannot cause later changes since they are
            // immutable; a null other throws NullPointerException at this first read.
            this.id = other.id;
            this.taskTime = other.taskTime;
            this.lockStatus = other.lockStatus;
            this.switchStatus = other.switchStatus;
            this.smartPowerStatus = other.smartPowerStatus;
            this.runMode = other.runMode;
            this.windSpeed = other.windSpeed;
            this.tempSetting = other.tempSetting;
            this.electricHeatingStatus = other.electricHeatingStatus;
        }
    }

    /**
     * One device of a schedule with its own name and its shop's name, both kept as plain text as
     * set.
     */
    public static class ScheduleDevice implements Serializable {

        private int deviceId;
        private String deviceName;
        private String shopName;

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
