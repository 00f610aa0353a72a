/*
 * Records one change to electricity pricing as a BasePageInfo subclass of String fields with
 * unchecked accessors.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 电价修改记录; type "1" time-of-use, "2" ladder.
 */
public class PriceHistoryInfo extends BasePageInfo {

    /**
     * Kept as a String, so the type codes are text rather than ints; this class neither maps them
     * nor rejects any other value.
     */
    private String type;
    /**
     * The three charge fields and the three range fields are all Strings; no numeric format,
     * ordering or count is enforced, and any field left unset stays null.
     */
    private String chargeOne;
    private String chargeTwo;
    private String chargeThree;
    private String rangeOne;
    private String rangeTwo;
    private String rangeThree;
    private String operatorMobile;
    /**
     * Unlike the long timestamps in HistoryInfo and SystemHistoryInfo, this time is kept as a
     * String and is never parsed here.
     */
    private String updateTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChargeOne() {
        return chargeOne;
    }

    public void setChargeOne(String chargeOne) {
        this.chargeOne = chargeOne;
    }

    public String getChargeTwo() {
        return chargeTwo;
    }

    public void setChargeTwo(String chargeTwo) {
        this.chargeTwo = chargeTwo;
    }

    public String getChargeThree() {
        return chargeThree;
    }

    public void setChargeThree(String chargeThree) {
        this.chargeThree = chargeThree;
    }

    public String getRangeOne() {
        return rangeOne;
    }

    public void setRangeOne(String rangeOne) {
        this.rangeOne = rangeOne;
    }

    public String getRangeTwo() {
        return rangeTwo;
    }

    public void setRangeTwo(String rangeTwo) {
        this.rangeTwo = rangeTwo;
    }

    public String getRangeThree() {
        return rangeThree;
    }

    public void setRangeThree(String rangeThree) {
        this.rangeThree = rangeThree;
    }

    public String getOperatorMobile() {
        return operatorMobile;
    }

    public void setOperatorMobile(String operatorMobile) {
        this.operatorMobile = operatorMobile;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
