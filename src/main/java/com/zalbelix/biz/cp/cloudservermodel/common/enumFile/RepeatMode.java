/*
 * Associates repeat-schedule constants with integer codes 0 to 4 and display names, plus a reverse
 * lookup by code.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public enum RepeatMode {

    WEEKDAY(0,"周定时"), EVERYDAY(1,"每天"),
    WORKDAY(2,"法定工作日"),HOLIDAY(3,"节假日"),CUSTOM(4,"自定义");

    private int repeatCode;
    private String repeatName;
    RepeatMode(int repeatCode, String repeatName) {
        this.repeatCode = repeatCode;
        this.repeatName = repeatName;
    }

    public int getRepeatCode() {
        return repeatCode;
    }

    public String getRepeatName() {
        return repeatName;
    }

    /**
     * Searches by code; any unknown code, for example 7 or -1, falls back to EVERYDAY (code 1)
     * instead of returning null.
     */
    public static RepeatMode getNamByCode(int code) {
        for (RepeatMode r : RepeatMode.values()) {
            if (r.getRepeatCode() == code) {
                return r;
            }
        }
        return EVERYDAY;
    }
}
