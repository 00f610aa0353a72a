/*
 * Maps integer control-mode codes to constants with display names, through two lookups that fall
 * back to BACKWARD when nothing matches.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public enum ControlMode {

    NONE(1, "无集中"),ALL(-1, "全部"), BACKWARD(2, "后入优先"), CENTER(3, "云集控"), FORCE(4, "云锁定");

    private int mode;
    private String name;

    ControlMode(int mode, String name) {
        this.mode = mode;
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans every constant in declaration order; an unmatched code such as 0 yields BACKWARD
     * rather than null.
     */
    public static ControlMode getModeByCode(int code) {
        ControlMode[] modes = ControlMode.values();
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].getMode() == code) {
                return modes[i];
            }
        }
        return BACKWARD;
    }

    /**
     * Starts at index 2, so NONE and ALL are skipped by declaration order: getModeType(1) and
     * getModeType(-1) both return BACKWARD. Reordering the constants changes which ones this
     * lookup can reach.
     */
    public static ControlMode getModeType(int mode) {
        ControlMode[] modes = ControlMode.values();
        for (int i = 2; i < modes.length; i++) {
            if (modes[i].getMode() == mode) {
                return modes[i];
            }
        }
        return BACKWARD;
    }
}
