/*
 * Turns linkage-rule settings into display text. Two enums map stored integer codes to a rule type
 * label and a repeat cycle. The deal methods join weekday codes, month codes, or custom begin/end
 * ranges into one string separated by "、", with the trailing separator cut off. Null or empty
 * input gives "".
 */
package com.zalbelix.biz.cp.cloudservermodel.utils;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WeeksTime;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleCustomDate;

import java.text.SimpleDateFormat;
import java.util.List;

public class LinkAgeUtils {
    /**
     * Only one rule type is defined, with code 0.
     */
    public enum RuleType {
        FRESH_AIR_LINKAGE(0, "新风联动"),
        ;
        public int code;
        public String desc;

        RuleType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Linear search over the constants. An unknown code returns "" rather than null or an
         * exception.
         */
        public static String searchRule(int code) {
            for (RuleType ruleType : RuleType.values()) {
                if (ruleType.code == code) {
                    return ruleType.desc;
                }
            }
            return "";
        }
    }

    public enum RuleCycle {
        WEEK(0, "周循环"),
        MONTH(1, "月循环"),
        CUSTOM(2, "自定义循环"),
        ;
        public int code;
        public String desc;

        RuleCycle(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }


        /**
         * Unknown codes fall back to WEEK rather than null. For example, getByCode(5) returns
         * WEEK, the same as getByCode(0).
         */
        public static RuleCycle getByCode(int code) {
            for (RuleCycle ruleCycle : RuleCycle.values()) {
                if (ruleCycle.code == code) {
                    return ruleCycle;
                }
            }
            return WEEK;
        }

    }

    // month-day
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * A list of exactly 7 codes is shown as "every day" without checking which codes they are. A
     * list of 5 is shown as a Monday–Friday range only when it holds each of 1 through 5. Any
     * other list is joined name by name in list order, duplicates included.
     */
    public static String dealWeek(List<Integer> weeks) {
        if (weeks != null && weeks.size() != 0) {
            if (weeks.size() == 7) {
                return "每天";
            } else if (weeks.size() == 5 && isWorkDay(weeks)) {
                return "周一~周五";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (Integer weekCode : weeks) {
                    stringBuilder.append(WeeksTime.getNameByCode(weekCode));
                    stringBuilder.append("、");
                }
                // Each name is followed by "、", so cutting at the last separator drops only the
                // trailing one.
                return stringBuilder.substring(0, stringBuilder.lastIndexOf("、"));
            }
        }
        return "";
    }

    /**
     * Counts how many of the codes 1 to 5 appear, not how often. [1,1,2,3,4] has size 5 but counts
     * only 4, so it returns false.
     */
    private static boolean isWorkDay(List<Integer> weeks) {
        int count = 0;
        for (int i = 1; i <= 5; i++) {
            if (weeks.contains(i)) {
                count++;
            }
        }
        return count == 5;
    }

    /**
     * Months are joined in list order with "、". Out-of-range codes are shown as the first month's
     * label (see getMonthStr).
     */
    public static String dealMonth(List<Integer> months) {
        if (months != null && months.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer monthCode : months) {
                stringBuilder.append(getMonthStr(monthCode));
                stringBuilder.append("、");

            }
            return stringBuilder.substring(0, stringBuilder.lastIndexOf("、"));
        }
        return "";
    }


    /**
     * Builds "begin至end" for each range and joins the ranges with "、". A missing begin or end
     * becomes "--". When isShowKey is false, any value longer than 5 characters loses its first 5,
     * so a 10-character value keeps its last 5 characters, while "--" and values of 5 or fewer
     * characters are kept whole.
     */
    public static String dealCustom(List<RuleCustomDate> list, boolean isShowKey) {
        if (list != null && list.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (RuleCustomDate ruleCustomDate : list) {
                String beginTime;
                String endTime;
                if (TextUtils.isEmpty(ruleCustomDate.getBeginTime())) {
                    beginTime = "--";
                } else {
                    beginTime = ruleCustomDate.getBeginTime();
                }

                if (TextUtils.isEmpty(ruleCustomDate.getEndTime())) {
                    endTime = "--";
                } else {
                    endTime = ruleCustomDate.getEndTime();
                }
                if (!isShowKey) {
                    if (beginTime.length() > 5) {
                        beginTime = beginTime.substring(5);
                    }
                }
                stringBuilder.append(beginTime);
                stringBuilder.append("至");
                if (!isShowKey) {
                    if (endTime.length() > 5) {
                        endTime = endTime.substring(5);
                    }
                }
                stringBuilder.append(endTime);
                stringBuilder.append("、");
            }
            return stringBuilder.substring(0, stringBuilder.lastIndexOf("、"));
        }
        return "";
    }

    /**
     * Codes 1–12 map to their month labels. Any other value, including 0 or negatives, returns the
     * label for month 1.
     */
    public static String getMonthStr(int monthCode) {
        switch (monthCode) {
            case 1:
                return "一月";
            case 2:
                return "二月";
            case 3:
                return "三月";
            case 4:
                return "四月";
            case 5:
                return "五月";
            case 6:
                return "六月";
            case 7:
                return "七月";
            case 8:
                return "八月";
            case 9:
                return "九月";
            case 10:
                return "十月";
            case 11:
                return "十一月";
            case 12:
                return "十二月";
            default:
                return "一月";
        }
    }

}
