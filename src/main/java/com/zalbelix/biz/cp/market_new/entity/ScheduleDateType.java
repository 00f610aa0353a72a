/*
 * Links one CheckBox to a date-type string plus a clicked flag.
 */
package com.zalbelix.biz.cp.market_new.entity;

import android.widget.CheckBox;

public class ScheduleDateType {
    private CheckBox view; // 控件
    private String dateType; // 时间类型
    /**
     * Starts true for every new instance; this class never syncs it with the CheckBox's own
     * checked state.
     */
    private boolean clicked = true; // 状态

    public ScheduleDateType(CheckBox view, String dateType) {
        this.view = view;
        this.dateType = dateType;
    }

    public CheckBox getView() {
        return view;
    }

    public void setView(CheckBox view) {
        this.view = view;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

}
