package com.galdarix.uhome.selfservicesupermarket.util.detail;

/**
 * A scheduled day of the shown month: type "start", "middle", "end" or "one", date the day.
 */
public class DateSelectBean {
    private String type;
    private int date;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
