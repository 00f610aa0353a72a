/*
 * Turns a RadioGroup and its buttons on or off together; a null group is ignored.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.widget.RadioGroup;

/**
 * Enables or disables every button of a RadioGroup at once.
 */
public class ViewControlHelp {

    public static void enableRadioGroup(RadioGroup group) {
        setEnabled(group, true);
    }

    public static void disableRadioGroup(RadioGroup group) {
        setEnabled(group, false);
    }

    private static void setEnabled(RadioGroup group, boolean enabled) {
        if (group == null) return;
        group.setEnabled(enabled);
        // Only direct children change, so buttons nested inside another layout in the group keep
        // their state.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }
}
