/*
 * Static helpers that format timestamps in several fixed patterns and compare them with the start
 * of the current local day. lessThanToday, isToday and getCurDayTime all use formatDate to
 * truncate the current time to midnight. isToday therefore matches only timestamps that are
 * themselves exact midnights. getMsgDate picks a shorter pattern the closer a time lies to now.
 * The formatter fields are static and shared by every caller.
 */
package com.zalbelix.biz.cp.market_new.widget.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateItemUtil {

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat formatPoint = new SimpleDateFormat("yyyy.MM.dd");
    private static SimpleDateFormat formatSlash = new SimpleDateFormat("yyyy/MM/dd");
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("MM月");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat hhMMFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat mmDDFormat = new SimpleDateFormat("MM-dd");

    public static boolean lessThanToday(long date) {
        Calendar sysCalendar = Calendar.getInstance();
        sysCalendar.setTime(new Date());
        formatDate(sysCalendar);
        // Only times before today's midnight count as earlier, so any moment earlier today returns
        // false.
        return date < sysCalendar.getTimeInMillis();
    }

    public static String getMonthOfYear() {
        Date curTime = new Date();
        return monthFormat.format(curTime);
    }

    public static String getMonthDay(long date) {
        return dateFormat.format(new Date(date));
    }

    public static boolean isToday(long date) {
        long curDayTime = getCurDayTime();
        // Uses exact equality, so a timestamp later today, such as noon, returns false.
        return date == curDayTime;
    }

    public static long getCurDayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        formatDate(calendar);
        return calendar.getTimeInMillis();
    }


    public static void formatDate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static String timeStampToString(long l) {
        Date date = new Date(l);
        // Uses the same yyyy/MM/dd pattern as timeToStringSlash, so both methods return identical
        // text.
        return formatSlash.format(date);
    }

    public static String timeToStringPoint(long l) {
        Date date = new Date(l);
        return formatPoint.format(date);
    }

    public static String timeToStringSlash(long l) {
        Date date = new Date(l);
        return formatSlash.format(date);
    }

    public static String getMsgDate(long time) {
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(new Date());
        int curDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);
        int curYear = curCalendar.get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(time);
        int targetDayOfYear = targetCalendar.get(Calendar.DAY_OF_YEAR);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        // Same day gives HH:mm, same year gives MM-dd, and any other year gives yyyy-MM-dd. Year
        // is checked with DAY_OF_YEAR because that value repeats every year.
        if (targetDayOfYear == curDayOfYear && targetYear == curYear) {
            return hhMMFormat.format(targetCalendar.getTime());
        } else if (targetYear == curYear) {
            return mmDDFormat.format(targetCalendar.getTime());
        } else {
            return format.format(targetCalendar.getTime());
        }
    }

}
