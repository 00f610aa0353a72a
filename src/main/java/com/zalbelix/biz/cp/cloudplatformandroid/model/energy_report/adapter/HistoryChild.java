package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Detail row of the price log (charges and ranges of up to three levels, who changed them) and of
 * the clean log.
 */
public class HistoryChild implements MultiItemEntity {

    private String type;
    private String chargeOne;
    private String chargeTwo;
    private String chargeThree;
    private String rangeOne;
    private String rangeTwo;
    private String rangeThree;
    private String operatorMobile;

    @Override
    public int getItemType() {
        return PlaceHistoryAdapter.TYPE_LEVEL_1;
    }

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
}
