/*
 * Builds the per-cell texts of a month grid. It first adds a blank entry for each weekday before
 * the 1st, with weeks starting on Sunday. Each day is then converted to the lunar calendar with
 * ICU's ChineseCalendar, and festival is asked for a name. Fixed solar dates win over lunar
 * festivals. A day with no festival shows its lunar day name, or the lunar month's name on that
 * month's first day. setyear and setmonth must be called before the grid method.
 */
package com.zalbelix.biz.cp.market_new.widget.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The lunar texts of a month for the calendar cells: one blank entry per weekday before the 1st,
 * then per day the festival of the day or its lunar day (the lunar month's name on its 1st).
 */
public class LunarCalendarUtil {

    private static final String[] DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};

    /**
     * Both start at 0. The grid method reads them and passes month - 1 because GregorianCalendar
     * counts months from 0.
     */
    private int year;
    private int month;

    public void setyear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public void setmonth(int month) {
        this.month = month;
    }

    public String[] getchineseCalendar_festival_solarterms() {
        GregorianCalendar day = new GregorianCalendar(year, month - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). A month starting on a Wednesday gets
        // offset 3, and with 31 days the array has 34 entries.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] out = new String[offset + days];
        for (int i = 0; i < offset; i++) {
            out[i] = "";
        }
        ChineseCalendar lunar = new ChineseCalendar();
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            lunar.setTimeInMillis(day.getTimeInMillis());
            // ChineseCalendar counts months from 0, so adding 1 gives 1 to 12, the base that
            // MONTHS and festival use.
            int lMonth = lunar.get(ChineseCalendar.MONTH) + 1;
            int lDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
            boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            // A leap month passes lunar month 0, so no lunar festival, New Year's Eve included,
            // can match inside it.
            String text = festival(month, d, leap ? 0 : lMonth, lDay, lunar);
            if (text == null) {
                text = lDay == 1 ? (leap ? "闰" : "") + MONTHS[lMonth - 1] : DAYS[lDay - 1];
            }
            out[offset + d - 1] = text;
        }
        return out;
    }

    private static String festival(int month, int day, int lMonth, int lDay, ChineseCalendar lunar) {
        if (month == 1 && day == 1) return "元旦";
        if (month == 5 && day == 1) return "劳动节";
        if (month == 10 && day == 1) return "国庆节";
        if (lMonth == 1 && lDay == 1) return "春节";
        if (lMonth == 1 && lDay == 15) return "元宵节";
        if (lMonth == 5 && lDay == 5) return "端午节";
        if (lMonth == 7 && lDay == 7) return "七夕";
        if (lMonth == 8 && lDay == 15) return "中秋节";
        if (lMonth == 9 && lDay == 9) return "重阳节";
        if (lMonth == 12) {
            ChineseCalendar next = (ChineseCalendar) lunar.clone();
            next.add(ChineseCalendar.DAY_OF_MONTH, 1);
            // If the next day is month 0, day 1, this is the last day of the 12th month, whether
            // that month has 29 or 30 days.
            if (next.get(ChineseCalendar.MONTH) == 0 && next.get(ChineseCalendar.DAY_OF_MONTH) == 1) return "除夕";
        }
        return null;
    }
}
