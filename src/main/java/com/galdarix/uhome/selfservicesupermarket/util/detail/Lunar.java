package com.galdarix.uhome.selfservicesupermarket.util.detail;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 农历: the lunar label of a day, and the days of the current week.
 */
public class Lunar {
    private static final String[] DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};

    /** The lunar day of year-month-day (month 1-12); the month's name on its first day. */
    public static String getLunarDate(int year, int month, int day) {
        GregorianCalendar g = new GregorianCalendar(year, month - 1, day, 12, 0);
        ChineseCalendar c = new ChineseCalendar(g.getTime());
        int lunarDay = c.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            String name = MONTHS[c.get(ChineseCalendar.MONTH)];
            return c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        return DAYS[lunarDay - 1];
    }

    /** Today's weekday, 0 Sunday to 6 Saturday. */
    public static int getWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** The days of the month from the Sunday to the Saturday of the week of day (weekday week). */
    public static List<Integer> getWeekList(int week, int day) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(day - week + i);
        }
        return list;
    }
}
