/*
 * Maps day codes 1 (Monday) to 7 (Sunday) to two alternative display names. Both lookups scan the
 * constants by code and return the matching name. For any code outside 1 to 7 they fall back to
 * Monday's name, so callers never receive null.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public enum WeeksTime {
    Monday(1, "周一", "星期一"),
    Tuesday(2, "周二", "星期二"),
    Wednesday(3, "周三", "星期三"),
    Thursday(4, "周四", "星期四"),
    Friday(5, "周五", "星期五"),
    Saturday(6, "周六", "星期六"),
    Sunday(7, "周日", "星期天");

    private int code;
    private String weekName;
    private String anotherName;

    WeeksTime(int code, String weekName, String anotherName) {
        this.code = code;
        this.weekName = weekName;
        this.anotherName = anotherName;
    }

    public int getCode() {
        return code;
    }

    public String getWeekName() {
        return weekName;
    }

    public String getAnotherName() {
        return anotherName;
    }

    public static String getNameByCode(int code) {
        // For example, code 0 or 8 finds no match and returns Monday's short name.
        for (WeeksTime wt : WeeksTime.values()) {
            if (wt.getCode() == code) {
                return wt.getWeekName();
            }
        }
        return Monday.getWeekName();
    }

    public static String getOtherNameByCode(int code) {
        // Same scan as getNameByCode but returns the alternate name; an unknown code returns
        // Monday's alternate name.
        for (WeeksTime wt : WeeksTime.values()) {
            if (wt.getCode() == code) {
                return wt.getAnotherName();
            }
        }
        return Monday.getAnotherName();
    }
}
