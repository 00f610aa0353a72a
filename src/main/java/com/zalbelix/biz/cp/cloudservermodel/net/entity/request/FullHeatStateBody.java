/*
 * Request body for a heating unit, carried only as getters and setters with no logic. Its fields
 * are the same as NewFanStateBody's plus runMode. A unit is identified by imei and subCode, and
 * the other fields carry the settings to apply.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.request;

public class FullHeatStateBody {
    private String imei;
    private String subCode;
    /**
     * The int settings default to 0 when never set, so a body sent without a call to
     * setSwitchStatus carries 0 rather than an absent value.
     */
    private int switchStatus;
    private int windSpeed;
    /**
     * muteControl is text while the other settings are int, so leaving it unset gives null instead
     * of 0.
     */
    private String muteControl;
    /**
     * runMode is the one field this body has that NewFanStateBody lacks.
     */
    private int runMode;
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

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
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
