/*
 * Data row for a device's history settings list, usable in a multi-type adapter. The constructor
 * fixes mode, temperature and fan speed, and the other states arrive through setters. getItemType
 * returns whatever setMultiItm last stored.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One settings row under a history record: mode, set temperature, fan speed and the other
 * states. Its item type (1 AC, 2 fresh-air fan, 3 heat exchanger) picks the row layout.
 */
public class HistoryChildBean implements MultiItemEntity {

    private String model;
    private String temperature;
    private String windspeed;
    private String operationType;
    private String healthyFlag;
    private String controlMode;
    private String directBlowing;
    private String upDownWindAngle;
    /**
     * Defaults to 1, so a row built without a call to setMultiItm uses the AC layout.
     */
    private int itemType = 1;

    /**
     * Only these three values are set here; the remaining five strings stay null until their
     * setters run.
     */
    public HistoryChildBean(String model, String temperature, String windspeed) {
        this.model = model;
        this.temperature = temperature;
        this.windspeed = windspeed;
    }

    /** deviceType 1 AC, 2 fresh-air fan, 3 heat exchanger; the row type of this item. */
    public void setMultiItm(int deviceType) {
        // The value is stored unchecked, so a number other than 1, 2 or 3 reaches the adapter as
        // it is.
        this.itemType = deviceType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getModel() {
        return model;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindspeed() {
        return windspeed;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getHealthyFlag() {
        return healthyFlag;
    }

    public void setHealthyFlag(String healthyFlag) {
        this.healthyFlag = healthyFlag;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getDirectBlowing() {
        return directBlowing;
    }

    public void setDirectBlowing(String directBlowing) {
        this.directBlowing = directBlowing;
    }

    public String getUpDownWindAngle() {
        return upDownWindAngle;
    }

    public void setUpDownWindAngle(String upDownWindAngle) {
        this.upDownWindAngle = upDownWindAngle;
    }
}
