package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * A day of the week or a month in a repeat picker: its number, its name and whether it is
 * ticked.
 */
public class WeekItemEntity implements Serializable {

    private int day;
    private String name;
    private boolean uiSelected;

    public WeekItemEntity(int day, String name) {
        this.day = day;
        this.name = name;
    }

    public int getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public boolean isUiSelected() {
        return uiSelected;
    }

    public void setUiSelected(boolean uiSelected) {
        this.uiSelected = uiSelected;
    }
}
