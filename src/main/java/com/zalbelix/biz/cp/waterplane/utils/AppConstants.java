/*
 * Shared constants: twelve month labels, index 0 for the first month, and the chart periods.
 */
package com.zalbelix.biz.cp.waterplane.utils;

public class AppConstants {
    public static final String[] MONTH = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    /** Period of the energy chart. */
    public enum energyType {
        day, week, month
    }
}
