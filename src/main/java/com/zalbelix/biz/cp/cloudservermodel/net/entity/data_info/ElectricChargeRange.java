/*
 * Holds one charge time range as a type code plus start and end time strings. getStartFormat and
 * getEndFormat both turn those strings into display text using the same conversion.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;

public class ElectricChargeRange implements Serializable {

    public static final Integer CHARGE_TYPE_ONE = 1;
    public static final Integer CHARGE_TYPE_TWO = 2;
    public static final Integer CHARGE_TYPE_THREE = 3;

    private Long id;
    private int chargeType;
    private String start;
    private String end;

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getStart() {
        return start;
    }

    /**
     * Replaces every ":" with 时 and appends 分 unless one is already present, so "08:30" becomes
     * "08时30分". A null start, or one without a colon, yields an empty string.
     */
    public String getStartFormat() {
        String targe = "";
        if (start != null && start.contains(":")) {
            targe = start.replace(":", "时");
            if (!targe.contains("分")) {
                targe += "分";
            }
        }
        return targe;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }


    /**
     * Same conversion as getStartFormat, applied to end; for example "22:00" becomes "22时00分".
     */
    public String getEndFormat() {
        String targe = "";
        if (end != null && end.contains(":")) {
            targe = end.replace(":", "时");
            if (!targe.contains("分")) {
                targe += "分";
            }
        }
        return targe;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
