/*
 * Request body for a fan unit, carried only as getters and setters with no logic. A unit is
 * identified by imei and subCode, and switch, wind speed, mute, control mode and model values
 * travel with them.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.request;

public class NewFanStateBody {
    private String imei;
    private String subCode;
    /**
     * These int settings default to 0, so any field the caller does not set still goes out as 0.
     */
    private int switchStatus;
    private int windSpeed;
    /**
     * Kept as a String, unlike the int settings around it, so an unset value stays null rather
     * than 0.
     */
    private String muteControl;
    private int controlMode;
    private int model;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    public int getControlMode() {
        return controlMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
