/*
 * Holds one device panel's reported state as text fields with getters and setters. Every field,
 * the temperature included, is a String, so values such as on, off or a number stay unparsed and
 * callers must compare or convert them themselves. A field that was never set reads null. It
 * implements Serializable and has only String fields, so an instance can go through Java
 * serialization whole.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

public class PanelStateEntity implements Serializable {

    /**
     * errCode : E3
     * errName :
     * electricHeatingStatus : off
     * fourSidesWindDirection1 : off
     * fourSidesWindDirection2 : off
     * fourSidesWindDirection3 : off
     * fourSidesWindDirection4 : off
     * lockStatus : off
     * onLineStatus : on
     * runMode : matchHot
     * smartPowerStatus : on
     * switchStatus : on
     * tempSetting : 16
     * windSpeed : auto
     */

    private String errCode;
    /**
     * Can be an empty string even when errCode holds a code, as the sample above shows.
     */
    private String errName;
    private String electricHeatingStatus;
    /**
     * Four separate direction flags, one per side; nothing here keeps them in step with each
     * other.
     */
    private String fourSidesWindDirection1;
    private String fourSidesWindDirection2;
    private String fourSidesWindDirection3;
    private String fourSidesWindDirection4;
    /**
     * Text, not boolean: a lock check has to compare against the string value, and null means it
     * was never set.
     */
    private String lockStatus;
    private String onLineStatus;
    private String runMode;
    private String smartPowerStatus;
    private String switchStatus;
    /**
     * Kept as text, so a value like "16" must be parsed before any arithmetic; a null or
     * non-numeric value would make such a parse fail.
     */
    private String tempSetting;
    private String windSpeed;
    /**
     * Not among the sample fields above; this class only carries it and never reads it.
     */
    private String acType;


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

    public String getElectricHeatingStatus() {
        return electricHeatingStatus;
    }

    public void setElectricHeatingStatus(String electricHeatingStatus) {
        this.electricHeatingStatus = electricHeatingStatus;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getTempSetting() {
        return tempSetting;
    }

    public void setTempSetting(String tempSetting) {
        this.tempSetting = tempSetting;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrName() {
        return errName;
    }

    public void setErrName(String errName) {
        this.errName = errName;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getFourSidesWindDirection1() {
        return fourSidesWindDirection1;
    }

    public void setFourSidesWindDirection1(String fourSidesWindDirection1) {
        this.fourSidesWindDirection1 = fourSidesWindDirection1;
    }

    public String getFourSidesWindDirection2() {
        return fourSidesWindDirection2;
    }

    public void setFourSidesWindDirection2(String fourSidesWindDirection2) {
        this.fourSidesWindDirection2 = fourSidesWindDirection2;
    }

    public String getFourSidesWindDirection3() {
        return fourSidesWindDirection3;
    }

    public void setFourSidesWindDirection3(String fourSidesWindDirection3) {
        this.fourSidesWindDirection3 = fourSidesWindDirection3;
    }

    public String getFourSidesWindDirection4() {
        return fourSidesWindDirection4;
    }

    public void setFourSidesWindDirection4(String fourSidesWindDirection4) {
        this.fourSidesWindDirection4 = fourSidesWindDirection4;
    }

    public String getSmartPowerStatus() {
        return smartPowerStatus;
    }

    public void setSmartPowerStatus(String smartPowerStatus) {
        this.smartPowerStatus = smartPowerStatus;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

}
