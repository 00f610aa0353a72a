/*
 * Holds one row of a multi-type charge list. getItemType hands the uiType given at construction to
 * a MultiItemEntity adapter, which picks the row layout by it. The other fields carry either a
 * display name or an id, a code and a start/end pair.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChargeTime implements MultiItemEntity {

    /**
     * Values meant for uiType; nothing checks that a constructor gets one of them.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_TIME = 1;

    private int uiType; //ui type 0为文案组件 1为时间组件
    private String chargeType; //表示用于收费组件的类型
    private String id;
    private String uniqueCode;
    /**
     * Kept as raw strings; no format or start-before-end order is checked.
     */
    private String start;
    private String end;
    private String chargeName;//showName

    /**
     * Builds a text row; id, uniqueCode, start and end stay null until set.
     */
    public ChargeTime(int uiType, String chargeType, String chargeName) {
        this.uiType = uiType;
        this.chargeType = chargeType;
        this.chargeName = chargeName;
    }

    /**
     * Builds a time row; chargeName stays null unless set afterwards.
     */
    public ChargeTime(int uiType, String chargeType, String id, String uniqueCode, String start, String end) {
        this.uiType = uiType;
        this.chargeType = chargeType;
        this.id = id;
        this.uniqueCode = uniqueCode;
        this.start = start;
        this.end = end;
    }

    /**
     * No setter changes uiType, so an item built with TYPE_TIME always reports 1.
     */
    @Override
    public int getItemType() {
        return uiType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }
}
