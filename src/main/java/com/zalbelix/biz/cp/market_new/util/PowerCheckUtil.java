/*
 * Pairs an on checkbox and an off checkbox so that at most one stays checked. The checked box's id
 * is recorded in checkId, with -1 meaning none, and user clicks are reported to an optional
 * listener. Only clicks notify the listener; setCheck and setNoCheck change the state silently.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.widget.CheckBox;

/**
 * 开关选择类
 */
public class PowerCheckUtil {

    private CheckBox cb_on;
    private CheckBox cb_off;
    /**
     * Null until setListener is called; clicks before that still update the state.
     */
    private OnPowerCheckListener listener;

    private int checkId = -1;

    public PowerCheckUtil(CheckBox cb_on, CheckBox cb_off) {
        this.cb_on = cb_on;
        this.cb_off = cb_off;
        init();
    }

    private void init() {
        cb_on.setOnClickListener(v -> {
            if (cb_on.isChecked()) {

                checkId = cb_on.getId();

                cb_off.setChecked(false);
                if (listener != null) {
                    // The first argument says which box was clicked (true for on), and the second
                    // whether that box is now checked. For example, unchecking off reports (false,
                    // false).
                    listener.onPowerCheck(true,true);
                }
            } else {
                checkId = -1;
                if (listener != null) {
                    listener.onPowerCheck(true,false);
                }
            }
        });

        cb_off.setOnClickListener(v -> {
            if (cb_off.isChecked()) {
                checkId = cb_off.getId();
                cb_on.setChecked(false);
                if (listener != null) {
                    listener.onPowerCheck(false,true);
                }
            } else {
                checkId = -1;
                if (listener != null) {
                    listener.onPowerCheck(false,false);
                }
            }

        });
    }

    public void setCheck(int viewId){
        if (cb_on.getId() == viewId) {
            //开机
            cb_on.setChecked(true);
            cb_off.setChecked(false);
            checkId = cb_on.getId();
        }else {
            cb_on.setChecked(false);
            cb_off.setChecked(true);
            checkId = cb_off.getId();
        }

    }

    public void setNoCheck(){
        cb_off.setChecked(false);
        cb_on.setChecked(false);
        checkId = -1;
    }

    public int getCheckId() {
        return checkId;
    }

    public void setListener(OnPowerCheckListener listener) {
        this.listener = listener;
    }

    public interface OnPowerCheckListener{

        void onPowerCheck(boolean isOnCheck, boolean isChecked);
    }
}
