/*
 * Makes two checkboxes act as a lock/unlock pair in which at most one is checked and both may be
 * unchecked. The checked box's view id is tracked in checkId. Clicking one box unchecks the other,
 * while setCheck and setNoCheck set the state from code.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.widget.CheckBox;

/***
 * 锁定解锁选择类
 */
public class LockCheckUtil {

    private CheckBox cb_lock;
    private CheckBox cb_unlock;
    /**
     * -1 means neither box is selected.
     */
    private int checkId = -1;

    public LockCheckUtil(CheckBox cb_lock, CheckBox cb_unlock) {
        this.cb_lock = cb_lock;
        this.cb_unlock = cb_unlock;
        init();
    }

    private void init() {
        cb_lock.setOnClickListener(v -> {
            // When the click listener runs, isChecked already shows the toggled state, so clicking
            // the selected box again clears the choice.
            if (cb_lock.isChecked()) {

                checkId = cb_lock.getId();

                cb_unlock.setChecked(false);

            }else {
                checkId = -1;
            }

        });

        cb_unlock.setOnClickListener(v -> {
            if (cb_unlock.isChecked()) {

                checkId = cb_unlock.getId();
                cb_lock.setChecked(false);

            } else {
                checkId = -1;
            }
        });
    }

    public int getCheckId() {
        return checkId;
    }


    public void setCheck(int viewId) {
        if (cb_lock.getId() == viewId) {
            //lock
            cb_lock.setChecked(true);
            cb_unlock.setChecked(false);
            checkId = cb_lock.getId();
        } else {
            cb_lock.setChecked(false);
            cb_unlock.setChecked(true);
            checkId = cb_unlock.getId();
        }
    }

    public void setNoCheck() {
        cb_lock.setChecked(false);
        cb_unlock.setChecked(false);
        checkId = -1;
    }
}
