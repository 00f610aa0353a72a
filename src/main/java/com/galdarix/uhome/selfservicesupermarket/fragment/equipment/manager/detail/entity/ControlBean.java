/*
 * Gson data holder for one device status payload; each key is a private field with a plain getter
 * and setter and no other logic. Most values are kept as raw strings, and faults is a string list.
 * The remaining-time, percentage, timestamp, online-time and target-temperature fields are numeric
 * primitives. Keys that begin with a digit map through @SerializedName onto fields prefixed with
 * _$, because a Java identifier cannot start with a digit.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ControlBean {

    /**
     * Gson binds JSON key "4SidesWindDirection1" here only because of this annotation; without it,
     * Gson would look for a key spelled like the field itself.
     */
    @SerializedName("4SidesWindDirection1")
    private String _$4SidesWindDirection1;
    /**
     * Directions 2 to 4 and the wind type below follow the same rule: the annotation value, not
     * the field name, is the JSON key.
     */
    @SerializedName("4SidesWindDirection2")
    private String _$4SidesWindDirection2;
    @SerializedName("4SidesWindDirection3")
    private String _$4SidesWindDirection3;
    @SerializedName("4SidesWindDirection4")
    private String _$4SidesWindDirection4;
    @SerializedName("4SidesWindType")
    private String _$4SidesWindType;
    /**
     * Unannotated fields bind to the JSON key equal to their Java name, so renaming a field
     * silently changes which key fills it.
     */
    private String acType;
    /**
     * Primitive long: an absent key leaves 0, which cannot be told apart from a reported zero.
     */
    private long selfCleanTimeRemain;
    /**
     * String fields hold the value as sent and stay null when the key is absent; calling equals on
     * such a field then throws NullPointerException.
     */
    private String onOffStatus;
    private String silentSleepStatus;
    private String electricHeatingStatus;
    private String comfort;
    private String hp;
    private String co2Value;
    private String ch2oCleaningStatus;
    private String outdoorUnitCapability;
    private String outdoorFanSpeed;
    private String typeId;
    private String freshAirStatus;
    private String humanSensingG2Status;
    private String indoorPM2p5Value;
    private String outdoorTemperature;
    private String ch2oValue;
    private String outdoorPM2p5Value;
    private String energySavingStatus;
    private String smartPower;
    private String vocValue;
    private String selfCleaningRunningStatus;
    private String windDirectionVertical;
    private String muteStatus;
    private String healthMode;
    private String cloudFilterChangeFlag;
    private String rapidMode;
    private String lockStatus;
    private String selfCleaningStatus;
    private String sensingResult;
    private String cloudMode;
    /**
     * Primitive double: an absent key leaves 0.0, and this class does no scaling to or from a
     * percentage.
     */
    private double selfCleanTimeRemainPercent;
    private long filterChangeTimeRemain;
    private String pm2p5Level;
    /**
     * The unit text is stored beside the temperatures but is never applied to them in this class.
     */
    private String tempUnit;
    private String machineType;
    private String localFilterChangeFlag;
    private String online;
    /**
     * Numeric timestamp stored as a long; like the other primitives, it reads as 0 when missing.
     */
    private long timestamp;
    /**
     * A float keeps fractional targets, so 26.5 stays 26.5f, while a cast to int would give 26.
     */
    private float targetTemperature;
    private String airQuality;
    /**
     * Indoor and outdoor temperatures are strings, unlike the float targetTemperature, so they
     * must be parsed before any arithmetic.
     */
    private String indoorTemperature;
    private String faultTime;
    private long onlineTime;

    /**
     * faultTime is a raw string; no date parsing happens here, so whatever format the payload uses
     * is passed through.
     */
    public String getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    /**
     * Declared among the accessors; it stays null rather than empty when the payload has no faults
     * key.
     */
    private List<String> faults;

    public String getComfort() {
        return comfort;
    }

    public void setComfort(String comfort) {
        this.comfort = comfort;
    }

    /**
     * Returns the double exactly as parsed, so a payload value of 0.75 comes back as 0.75, not 75.
     */
    public double getSelfCleanTimeRemainPercent() {
        return selfCleanTimeRemainPercent;
    }

    public void setSelfCleanTimeRemainPercent(double selfCleanTimeRemainPercent) {
        this.selfCleanTimeRemainPercent = selfCleanTimeRemainPercent;
    }

    public String getSilentSleepStatus() {
        return silentSleepStatus;
    }

    public void setSilentSleepStatus(String silentSleepStatus) {
        this.silentSleepStatus = silentSleepStatus;
    }

    public String getElectricHeatingStatus() {
        return electricHeatingStatus;
    }

    public void setElectricHeatingStatus(String electricHeatingStatus) {
        this.electricHeatingStatus = electricHeatingStatus;
    }

    public String getCh2oValue() {
        return ch2oValue;
    }

    public void setCh2oValue(String ch2oValue) {
        this.ch2oValue = ch2oValue;
    }

    public String getRapidMode() {
        return rapidMode;
    }

    public void setRapidMode(String rapidMode) {
        this.rapidMode = rapidMode;
    }

    public String getCloudMode() {
        return cloudMode;
    }

    public void setCloudMode(String cloudMode) {
        this.cloudMode = cloudMode;
    }

    public long getSelfCleanTimeRemain() {
        return selfCleanTimeRemain;
    }

    public void setSelfCleanTimeRemain(long selfCleanTimeRemain) {
        this.selfCleanTimeRemain = selfCleanTimeRemain;
    }

    /**
     * Whole-number remaining time as a long; nothing here converts its unit, so it keeps whatever
     * the payload uses.
     */
    public long getFilterChangeTimeRemain() {
        return filterChangeTimeRemain;
    }

    public void setFilterChangeTimeRemain(long filterChangeTimeRemain) {
        this.filterChangeTimeRemain = filterChangeTimeRemain;
    }

    public String getCh2oCleaningStatus() {
        return ch2oCleaningStatus;
    }

    public void setCh2oCleaningStatus(String ch2oCleaningStatus) {
        this.ch2oCleaningStatus = ch2oCleaningStatus;
    }

    public String getOutdoorPM2p5Value() {
        return outdoorPM2p5Value;
    }

    public void setOutdoorPM2p5Value(String outdoorPM2p5Value) {
        this.outdoorPM2p5Value = outdoorPM2p5Value;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getSensingResult() {
        return sensingResult;
    }

    public void setSensingResult(String sensingResult) {
        this.sensingResult = sensingResult;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getSelfCleaningStatus() {
        return selfCleaningStatus;
    }

    public void setSelfCleaningStatus(String selfCleaningStatus) {
        this.selfCleaningStatus = selfCleaningStatus;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    /**
     * onlineTime is a long, unlike the string faultTime; Gson also accepts a quoted number for it
     * and parses that to long.
     */
    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getCloudFilterChangeFlag() {
        return cloudFilterChangeFlag;
    }

    public void setCloudFilterChangeFlag(String cloudFilterChangeFlag) {
        this.cloudFilterChangeFlag = cloudFilterChangeFlag;
    }

    /**
     * Accessors for the annotated keys keep the _$ field prefix in their names, for example
     * get_$4SidesWindType, rather than the JSON key.
     */
    public String get_$4SidesWindType() {
        return _$4SidesWindType;
    }

    public void set_$4SidesWindType(String _$4SidesWindType) {
        this._$4SidesWindType = _$4SidesWindType;
    }

    public String getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    /**
     * Declared after its accessors; Gson binds fields regardless of their position, so this field
     * still receives key operationMode.
     */
    private String operationMode;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getOutdoorUnitCapability() {
        return outdoorUnitCapability;
    }

    public void setOutdoorUnitCapability(String outdoorUnitCapability) {
        this.outdoorUnitCapability = outdoorUnitCapability;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getCo2Value() {
        return co2Value;
    }

    public void setCo2Value(String co2Value) {
        this.co2Value = co2Value;
    }

    /**
     * Returns the stored float unchanged; any rounding for display is left to the caller.
     */
    public float getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(float targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public String getVocValue() {
        return vocValue;
    }

    public void setVocValue(String vocValue) {
        this.vocValue = vocValue;
    }

    public String getLocalFilterChangeFlag() {
        return localFilterChangeFlag;
    }

    public void setLocalFilterChangeFlag(String localFilterChangeFlag) {
        this.localFilterChangeFlag = localFilterChangeFlag;
    }

    public String getEnergySavingStatus() {
        return energySavingStatus;
    }

    public void setEnergySavingStatus(String energySavingStatus) {
        this.energySavingStatus = energySavingStatus;
    }

    public String getHumanSensingG2Status() {
        return humanSensingG2Status;
    }

    public void setHumanSensingG2Status(String humanSensingG2Status) {
        this.humanSensingG2Status = humanSensingG2Status;
    }

    public String getFreshAirStatus() {
        return freshAirStatus;
    }

    public void setFreshAirStatus(String freshAirStatus) {
        this.freshAirStatus = freshAirStatus;
    }

    /**
     * Returns the raw string with no mapping to a boolean, so callers compare text.
     */
    public String getOnOffStatus() {
        return onOffStatus;
    }

    public void setOnOffStatus(String onOffStatus) {
        this.onOffStatus = onOffStatus;
    }

    public String getWindDirectionVertical() {
        return windDirectionVertical;
    }

    public void setWindDirectionVertical(String windDirectionVertical) {
        this.windDirectionVertical = windDirectionVertical;
    }

    public String getOutdoorTemperature() {
        return outdoorTemperature;
    }

    public void setOutdoorTemperature(String outdoorTemperature) {
        this.outdoorTemperature = outdoorTemperature;
    }

    /**
     * online is a String, not a boolean, so a JSON true arrives as the text "true" through Gson's
     * string reading.
     */
    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPm2p5Level() {
        return pm2p5Level;
    }

    public void setPm2p5Level(String pm2p5Level) {
        this.pm2p5Level = pm2p5Level;
    }

    public String getCleaningTimeStatus() {
        return cleaningTimeStatus;
    }

    public void setCleaningTimeStatus(String cleaningTimeStatus) {
        this.cleaningTimeStatus = cleaningTimeStatus;
    }

    /**
     * Like operationMode, this field is placed mid-class yet is still bound to key
     * cleaningTimeStatus.
     */
    private String cleaningTimeStatus;

    public String get_$4SidesWindDirection4() {
        return _$4SidesWindDirection4;
    }

    public void set_$4SidesWindDirection4(String _$4SidesWindDirection4) {
        this._$4SidesWindDirection4 = _$4SidesWindDirection4;
    }

    public String get_$4SidesWindDirection3() {
        return _$4SidesWindDirection3;
    }

    public void set_$4SidesWindDirection3(String _$4SidesWindDirection3) {
        this._$4SidesWindDirection3 = _$4SidesWindDirection3;
    }

    public String getIndoorPM2p5Value() {
        return indoorPM2p5Value;
    }

    public void setIndoorPM2p5Value(String indoorPM2p5Value) {
        this.indoorPM2p5Value = indoorPM2p5Value;
    }

    public String get_$4SidesWindDirection2() {
        return _$4SidesWindDirection2;
    }

    public void set_$4SidesWindDirection2(String _$4SidesWindDirection2) {
        this._$4SidesWindDirection2 = _$4SidesWindDirection2;
    }

    public String get_$4SidesWindDirection1() {
        return _$4SidesWindDirection1;
    }

    public void set_$4SidesWindDirection1(String _$4SidesWindDirection1) {
        this._$4SidesWindDirection1 = _$4SidesWindDirection1;
    }

    public String getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(String muteStatus) {
        this.muteStatus = muteStatus;
    }

    public String getHealthMode() {
        return healthMode;
    }

    public void setHealthMode(String healthMode) {
        this.healthMode = healthMode;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getIndoorTemperature() {
        return indoorTemperature;
    }

    public void setIndoorTemperature(String indoorTemperature) {
        this.indoorTemperature = indoorTemperature;
    }

    public String getSelfCleaningRunningStatus() {
        return selfCleaningRunningStatus;
    }

    public void setSelfCleaningRunningStatus(String selfCleaningRunningStatus) {
        this.selfCleaningRunningStatus = selfCleaningRunningStatus;
    }

    /**
     * Returned as text; the speed scale is not interpreted here.
     */
    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    /**
     * A separate double from selfCleanTimeRemainPercent; it is read and returned unscaled.
     */
    public double getFilterChangeTimeRemainPercent() {
        return filterChangeTimeRemainPercent;
    }

    public void setFilterChangeTimeRemainPercent(double filterChangeTimeRemainPercent) {
        this.filterChangeTimeRemainPercent = filterChangeTimeRemainPercent;
    }

    public String getSmartPower() {
        return smartPower;
    }

    public void setSmartPower(String smartPower) {
        this.smartPower = smartPower;
    }

    public String getWindDirectionHorizontal() {
        return windDirectionHorizontal;
    }

    public void setWindDirectionHorizontal(String windDirectionHorizontal) {
        this.windDirectionHorizontal = windDirectionHorizontal;
    }

    public String getOutdoorFanSpeed() {
        return outdoorFanSpeed;
    }

    public void setOutdoorFanSpeed(String outdoorFanSpeed) {
        this.outdoorFanSpeed = outdoorFanSpeed;
    }

    /**
     * These last three fields are declared at the end but map keys windDirectionHorizontal,
     * windSpeed and filterChangeTimeRemainPercent by name, like the others.
     */
    private String windDirectionHorizontal;
    private String windSpeed;
    private double filterChangeTimeRemainPercent;

    /**
     * Returns the held list itself, not a copy, so a caller's add or remove changes this bean.
     */
    public List<String> getFaults() {
        return faults;
    }

    /**
     * Keeps the given reference as is; passing null makes getFaults return null again.
     */
    public void setFaults(List<String> faults) {
        this.faults = faults;
    }
}
