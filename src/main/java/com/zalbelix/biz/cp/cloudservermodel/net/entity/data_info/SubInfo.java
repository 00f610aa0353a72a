/*
 * Holds one record of model and rating data: an int subCode and fifteen String fields, among them
 * rated values and high and low temperature limits for the tank, hot water and cold water. Setters
 * store values as given and getters return them unchanged, so numeric readings stay text and any
 * parsing or limit comparison happens in callers. toString is the only method that does more than
 * store or return a field.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * SubInfo Bean Class
 */

public class SubInfo extends BasePageInfo {

    /**
     * subCode
     */
    private int subCode;

    /**
     * Set and read apart from model; neither string is derived from the other.
     */
    private String displayModel;

    private String model;

    private String waterPower;

    private String systemNum;

    private String ratedHotPower;

    private String ratedColdPower;

    private String ratedCop;

    private String maxOperatCurrent;

    private String maxOutputPower;

    /**
     * No order is enforced between a High field and its Low partner; a High below its Low is
     * stored as given.
     */
    private String tankTempHigh;

    private String tankTempLow;

    private String hotWaterTempHigh;

    private String hotWaterTempLow;

    private String coldWaterTempHigh;

    private String coldWaterTempLow;

    /**
     * subCode is a primitive int here, so it reads 0 until set and cannot be null, unlike the Long
     * subCode in PumpInnerInfo.
     */
    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getDisplayModel() {
        return displayModel;
    }

    public void setDisplayModel(String displayModel) {
        this.displayModel = displayModel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getWaterPower() {
        return waterPower;
    }

    public void setWaterPower(String waterPower) {
        this.waterPower = waterPower;
    }

    public String getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(String systemNum) {
        this.systemNum = systemNum;
    }

    public String getRatedHotPower() {
        return ratedHotPower;
    }

    public void setRatedHotPower(String ratedHotPower) {
        this.ratedHotPower = ratedHotPower;
    }

    public String getRatedColdPower() {
        return ratedColdPower;
    }

    public void setRatedColdPower(String ratedColdPower) {
        this.ratedColdPower = ratedColdPower;
    }

    public String getRatedCop() {
        return ratedCop;
    }

    public void setRatedCop(String ratedCop) {
        this.ratedCop = ratedCop;
    }

    public String getMaxOperatCurrent() {
        return maxOperatCurrent;
    }

    public void setMaxOperatCurrent(String maxOperatCurrent) {
        this.maxOperatCurrent = maxOperatCurrent;
    }

    public String getMaxOutputPower() {
        return maxOutputPower;
    }

    public void setMaxOutputPower(String maxOutputPower) {
        this.maxOutputPower = maxOutputPower;
    }

    public String getTankTempHigh() {
        return tankTempHigh;
    }

    public void setTankTempHigh(String tankTempHigh) {
        this.tankTempHigh = tankTempHigh;
    }

    public String getTankTempLow() {
        return tankTempLow;
    }

    public void setTankTempLow(String tankTempLow) {
        this.tankTempLow = tankTempLow;
    }

    public String getHotWaterTempHigh() {
        return hotWaterTempHigh;
    }

    public void setHotWaterTempHigh(String hotWaterTempHigh) {
        this.hotWaterTempHigh = hotWaterTempHigh;
    }

    public String getHotWaterTempLow() {
        return hotWaterTempLow;
    }

    public void setHotWaterTempLow(String hotWaterTempLow) {
        this.hotWaterTempLow = hotWaterTempLow;
    }

    public String getColdWaterTempHigh() {
        return coldWaterTempHigh;
    }

    public void setColdWaterTempHigh(String coldWaterTempHigh) {
        this.coldWaterTempHigh = coldWaterTempHigh;
    }

    public String getColdWaterTempLow() {
        return coldWaterTempLow;
    }

    public void setColdWaterTempLow(String coldWaterTempLow) {
        this.coldWaterTempLow = coldWaterTempLow;
    }

    /**
     * Prints all sixteen fields in declaration order. Every value except displayModel is wrapped
     * in single quotes, subCode included although it is an int, and null strings print as 'null'.
     * Example: subCode 5, displayModel null and model "A1", with everything else unset, give
     * SubInfo{subCode='5', displayModel=null, model='A1', waterPower='null', and so on.
     */
    @Override
    public String toString() {
        return "SubInfo{" +
                "subCode='" + subCode + '\'' +
                ", displayModel=" + displayModel +
                ", model='" + model + '\'' +
                ", waterPower='" + waterPower + '\'' +
                ", systemNum='" + systemNum + '\'' +
                ", ratedHotPower='" + ratedHotPower + '\'' +
                ", ratedColdPower='" + ratedColdPower + '\'' +
                ", ratedCop='" + ratedCop + '\'' +
                ", maxOperatCurrent='" + maxOperatCurrent + '\'' +
                ", maxOutputPower='" + maxOutputPower + '\'' +
                ", tankTempHigh='" + tankTempHigh + '\'' +
                ", tankTempLow='" + tankTempLow + '\'' +
                ", hotWaterTempHigh='" + hotWaterTempHigh + '\'' +
                ", hotWaterTempLow='" + hotWaterTempLow + '\'' +
                ", coldWaterTempHigh='" + coldWaterTempHigh + '\'' +
                ", coldWaterTempLow='" + coldWaterTempLow + '\'' +
                '}';
    }
}
