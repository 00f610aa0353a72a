/*
 * Holds one timing entry as five strings: id, name, switch status, a combined device name and
 * timing status. Each is stored and returned unchanged.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class SmartTimingInfo {

    /**
     * Every field, the id included, is a String and stays null until set.
     */
    private String id;

    private String timingName;

    private String switchStatus;

    private String allDeviceName;

    private String timingStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimingName() {
        return timingName;
    }

    public void setTimingName(String timingName) {
        this.timingName = timingName;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getAllDeviceName() {
        return allDeviceName;
    }

    public void setAllDeviceName(String allDeviceName) {
        this.allDeviceName = allDeviceName;
    }

    public String getTimingStatus() {
        return timingStatus;
    }

    public void setTimingStatus(String timingStatus) {
        this.timingStatus = timingStatus;
    }
}
