/*
 * Holds four temperature bounds, a high and a low for cold water and another pair for hot water.
 * Setters store whatever text they are given, and each getter converts its own field
 * independently, so one bad value affects only that getter.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * Adjustable cold and hot water temperature range; values arrive as strings and are parsed to int on read.
 **/
public class TempRangeInfo extends BaseEntity {
    private String coldWaterTempHigh;
    private String coldWaterTempLow;
    private String hotWaterTempHigh;
    private String hotWaterTempLow;

    /**
     * Parses the stored text on every call: "45" returns 45, while null, an empty string or text
     * such as "45.5" makes Integer.parseInt throw NumberFormatException.
     */
    public int getColdWaterTempHigh() {
        return Integer.parseInt(coldWaterTempHigh);
    }

    /**
     * Stores the string without checking it, so a value that is not a whole number is accepted
     * here and fails only when the matching getter is called.
     */
    public void setColdWaterTempHigh(String coldWaterTempHigh) {
        this.coldWaterTempHigh = coldWaterTempHigh;
    }

    public int getColdWaterTempLow() {
        return Integer.parseInt(coldWaterTempLow);
    }

    public void setColdWaterTempLow(String coldWaterTempLow) {
        this.coldWaterTempLow = coldWaterTempLow;
    }

    public int getHotWaterTempHigh() {
        return Integer.parseInt(hotWaterTempHigh);
    }

    public void setHotWaterTempHigh(String hotWaterTempHigh) {
        this.hotWaterTempHigh = hotWaterTempHigh;
    }

    public int getHotWaterTempLow() {
        return Integer.parseInt(hotWaterTempLow);
    }

    public void setHotWaterTempLow(String hotWaterTempLow) {
        this.hotWaterTempLow = hotWaterTempLow;
    }
}
