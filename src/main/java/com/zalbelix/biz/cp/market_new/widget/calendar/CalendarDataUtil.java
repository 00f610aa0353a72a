/*
 * Builds the flat bean lists that a seven-column calendar grid is filled from. The createCalendar
 * variants fix a range running from a week-aligned start to the Saturday of a week some months
 * later. createDay walks that range month by month, emitting a type 0 month title, leading type 2
 * blanks up to the first day's weekday, one type 1 bean per day, and trailing blanks that close
 * the last row. createWeekCalendar reuses the same day generation without titles or blanks and
 * trims the result to the current week. Every date is first truncated to local midnight, because
 * days are later matched by exact millisecond equality.
 */
package com.zalbelix.biz.cp.market_new.widget.calendar;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDataUtil {
    private final String TAG = "diy_calendar";

    /**
     * Shared by every month pass; createLunar sets its year and month immediately before reading
     * the array, so the result belongs to the month just set.
     */
    private LunarCalendarUtil lunarUtil = new LunarCalendarUtil();

    /**
     * 生成日历
     *
     * @param startDate 开始日期时间戳
     * @param length    需要生成多长时间（月份）
     */
    public List<CalendarDateBean> createCalendar(long startDate, int length) {
        List<CalendarDateBean> calendarDateBeanList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //传入的起始时间
        Date localStartDate = new Date(startDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localStartDate);
        // Truncate to midnight so that the before() test against today and the later equality
        // checks compare whole days only.
        formatToDay(calendar);
        localStartDate = calendar.getTime();
        Log.d(TAG, "传入的时间：" + format1.format(localStartDate));

        //系统时间，起始早于今日则从起始时间生成，否则从今日生成
        Calendar calendarTod = Calendar.getInstance();
        calendarTod.setTime(new Date());
        formatToDay(calendarTod);
        Date systemTodayDate = calendarTod.getTime();
        Log.d(TAG, "当前时间：" + format1.format(systemTodayDate));
        //日历末尾时间
        Calendar endTimCalendar = Calendar.getInstance();
        endTimCalendar.setTime(systemTodayDate);
        // The end is counted from today, not from the passed start; e.g. length 120 reaches ten
        // years past the current month.
        endTimCalendar.add(Calendar.MONTH, length);
        // Moves to the Saturday (DAY_OF_WEEK 7) of that week. createDay always emits whole months,
        // so only the month holding endDate matters, and this step can push it into the following
        // month.
        endTimCalendar.set(Calendar.DAY_OF_WEEK, 7);
        formatToDay(endTimCalendar);
        Date endDate = endTimCalendar.getTime();
        Log.d(TAG, "结束时间：" + format1.format(endDate));

        //日历开始时间
        Date handlerStartDate;
        // A start earlier than today is kept; a start on or after today is replaced by today, so
        // this variant never begins later than the current week.
        if (localStartDate.before(systemTodayDate)) {
            paddingHeadDay(calendar);
            handlerStartDate = calendar.getTime();
        } else {
            paddingHeadDay(calendarTod);
            handlerStartDate = calendarTod.getTime();
        }
        Log.d(TAG, "开始时间：" + format1.format(handlerStartDate));
        //生成数据
        createDay(calendarDateBeanList, handlerStartDate, endDate);
        return calendarDateBeanList;
    }

    /**
     * Unlike the long variant, both the start and the end are taken from the passed date, so a
     * future date is not clamped to today and the end lies length months after it.
     */
    public List<CalendarDateBean> createCalendar(Date startDate, int length) {
        List<CalendarDateBean> calendarDateBeanList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //传入的起始时间
        Date localStartDate = startDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localStartDate);
        formatToDay(calendar);
        localStartDate = calendar.getTime();

        //日历开始时间
        Date handlerStartDate;
        paddingHeadDay(calendar);
        handlerStartDate = calendar.getTime();
        Log.d(TAG, "开始时间：" + format1.format(handlerStartDate));

        //日历末尾时间
        Calendar endTimCalendar = Calendar.getInstance();
        endTimCalendar.setTime(localStartDate);
        endTimCalendar.add(Calendar.MONTH, length);
        endTimCalendar.set(Calendar.DAY_OF_WEEK, 7);
        formatToDay(endTimCalendar);
        Date endDate = endTimCalendar.getTime();
        Log.d(TAG, "结束时间：" + format1.format(endDate));

        //生成数据
        createDay(calendarDateBeanList, handlerStartDate, endDate);
        return calendarDateBeanList;
    }

    /**
     * 生成本周的日历
     */
    public List<CalendarDateBean> createWeekCalendar() {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        //传入的起始时间
        Date localStartDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localStartDate);
        formatToDay(calendar);
        localStartDate = calendar.getTime();

        //日历开始时间
        Date handlerStartDate;
        // If today is the 1st, paddingHeadDay leaves it alone, so the week list then begins at
        // today rather than at Sunday.
        paddingHeadDay(calendar);
        handlerStartDate = calendar.getTime();
        Log.d(TAG, "开始时间：" + format1.format(handlerStartDate));

        //日历末尾时间
        Calendar endTimCalendar = Calendar.getInstance();
        endTimCalendar.setTime(localStartDate);
        // With no months added, the end is the Saturday of today's week, so the range covers just
        // this week.
        endTimCalendar.set(Calendar.DAY_OF_WEEK, 7);
        formatToDay(endTimCalendar);
        Date endDate = endTimCalendar.getTime();
        Log.d(TAG, "结束时间：" + format1.format(endDate));

        //生成数据
        return createWeekDay(handlerStartDate, endDate);
    }


    /**
     * 重置date，使得时间保持一致
     */
    public void formatToDay(Calendar calendar) {
        // Zeroing all four fields makes two Calendars on the same local day produce equal millis.
        // The day generators and ShopCalendar's selection matching rely on this, because they
        // compare dates with ==.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 移到本周的星期天（当月1号除外）
     */
    public void paddingHeadDay(Calendar calendar) {
        // Setting DAY_OF_WEEK to 1 (Sunday) moves within the current week as the Calendar defines
        // it. In a Sunday-first week, a Wednesday the 13th becomes Sunday the 10th, and a
        // Wednesday the 2nd moves back into the previous month. A 1st is never moved.
        if (calendar.get(Calendar.DAY_OF_MONTH) != 1) {
            calendar.set(Calendar.DAY_OF_WEEK, 1);
        }
    }

    /**
     * 生成月历
     */
    private void createDay(List<CalendarDateBean> calendarDateBeanList, Date localStartDate, Date endDate) {
        // Appends to the given list. The outer loop runs once per month from localStartDate while
        // the month's first generated day is not after endDate. Each pass emits the rest of that
        // month, so days after endDate in the final month are still included.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(localStartDate);
        //循环月份
        while (calendarDate.getTimeInMillis() <= endDate.getTime()) {
            //当前
            Calendar cal = Calendar.getInstance();
            // Work on a copy so that calendarDate stays on the pass's first day for the month step
            // at the bottom of the loop.
            cal.setTime(calendarDate.getTime());
            //标题
            CalendarDateBean monthBean = new CalendarDateBean();
            monthBean.setType(0);
            monthBean.setMonthLabel(simpleDateFormat.format(cal.getTime()));
            calendarDateBeanList.add(monthBean);

            //月份开始日期和结束日期
            Date monthStartDate = cal.getTime();
            // Finds the month's last day by moving into the next month, going to its 1st and
            // stepping back one day; e.g. from the 10th of a 30-day month this gives the 30th.
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.DATE, -1);
            Date monthEndDate = cal.getTime();
            System.out.println("月份开始日期：" + simpleDateFormat2.format(monthStartDate)
                    + "    月份结束日期：" + simpleDateFormat2.format(monthEndDate));
            cal.setTime(monthStartDate);
            int num = 1;

            String[] lunars = createLunar(cal);
            // Drops the lunar entries before the first generated day, so that lunars[num - 1]
            // pairs with the num-th day of this pass.
            lunars = dealLunar(lunars, cal.getTimeInMillis());


            while (cal.getTimeInMillis() <= monthEndDate.getTime()) {
                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                // Gives 0 for Sunday through 6 for Saturday, which is also the number of blank
                // cells that precede this day in a Sunday-first row.
                int week = cal.get(Calendar.DAY_OF_WEEK) - 1;

                // Leading blanks are added only before the pass's first day. A padded Sunday has
                // week 0 and gets none, while a 1st that falls on a Thursday (week 4) gets 4.
                if (cal.getTimeInMillis() == monthStartDate.getTime()) {
                    fillDay(calendarDateBeanList, week);
                }


                CalendarDateBean calendarDateBean = new CalendarDateBean();

                calendarDateBean.setType(1);
                calendarDateBean.setDayOfMonth(dayOfMonth);
                calendarDateBean.setDate(cal.getTimeInMillis());
                calendarDateBean.setWeek(week);
                // Sets dayPoint to 0 for the 1st, to 1 for the month's last day, and to -1 for
                // every other day.
                if (isFirstDay(cal.getTimeInMillis())) {
                    calendarDateBean.setDayPoint(0);
                } else if (isLastDay(cal.getTimeInMillis())) {
                    calendarDateBean.setDayPoint(1);
                } else {
                    calendarDateBean.setDayPoint(-1);
                }
                calendarDateBean.setLunar(lunars[num - 1]);
                calendarDateBeanList.add(calendarDateBean);

                num++;
                // After the month's last day, 6 - week trailing blanks finish the row; e.g. a
                // month ending on a Thursday (week 4) gets 2.
                if (cal.getTimeInMillis() == monthEndDate.getTime()) {
                    fillDay(calendarDateBeanList, 6 - week);
                }
                cal.add(Calendar.DATE, 1);
            }

            // Step to the 1st of the next month. Setting DAY_OF_MONTH after add means a mid-month
            // or padded start does not carry into later passes. A padded Sunday in the previous
            // month therefore leads next to the 1st of the start's own month.
            calendarDate.add(Calendar.MONTH, 1);
            calendarDate.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Generates plain day beans with no titles or blanks, from localStartDate through the end of
     * each month the loop touches. It then keeps only the days up to endDate and relabels today's
     * lunar text as 今日.
     */
    private List<CalendarDateBean> createWeekDay(Date localStartDate, Date endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(localStartDate);
        List<CalendarDateBean> dateBeanList = new ArrayList<>();
        //循环月份
        while (calendarDate.getTimeInMillis() <= endDate.getTime()) {
            //当前
            Calendar cal = Calendar.getInstance();
            cal.setTime(calendarDate.getTime());

            //月份开始日期和结束日期
            Date monthStartDate = cal.getTime();
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.DATE, -1);
            Date monthEndDate = cal.getTime();
            System.out.println("月份开始日期：" + simpleDateFormat2.format(monthStartDate)
                    + "    月份结束日期：" + simpleDateFormat2.format(monthEndDate));
            cal.setTime(monthStartDate);
            int num = 1;

            String[] lunars = createLunar(cal);
            lunars = dealLunar(lunars, cal.getTimeInMillis());

            while (cal.getTimeInMillis() <= monthEndDate.getTime()) {
                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                int week = cal.get(Calendar.DAY_OF_WEEK) - 1;

                CalendarDateBean calendarDateBean = new CalendarDateBean();

                calendarDateBean.setType(1);
                calendarDateBean.setDayOfMonth(dayOfMonth);
                calendarDateBean.setDate(cal.getTimeInMillis());
                calendarDateBean.setWeek(week);
                if (isFirstDay(cal.getTimeInMillis())) {
                    calendarDateBean.setDayPoint(0);
                } else if (isLastDay(cal.getTimeInMillis())) {
                    calendarDateBean.setDayPoint(1);
                } else {
                    calendarDateBean.setDayPoint(-1);
                }
                calendarDateBean.setLunar(lunars[num - 1]);
                dateBeanList.add(calendarDateBean);

                num++;
                cal.add(Calendar.DATE, 1);
            }

            calendarDate.add(Calendar.MONTH, 1);
            calendarDate.set(Calendar.DAY_OF_MONTH, 1);
        }
        List<CalendarDateBean> returnBeanList = new ArrayList<>();
        Calendar calendarTod = Calendar.getInstance();
        calendarTod.setTime(new Date());
        formatToDay(calendarTod);
        long todayLong = calendarTod.getTimeInMillis();
        for (CalendarDateBean item : dateBeanList) {
            // Beans are appended in ascending date order, so the first day past endDate ends the
            // scan.
            if (item.getDate() > endDate.getTime()) {
                break;
            }
            if (item.getDate() <= endDate.getTime()) {
                // Exact equality works here because both the bean dates and todayLong are
                // midnight-truncated.
                if (item.getDate() == todayLong) {
                    item.setLunar("今日");
                }
                returnBeanList.add(item);
            }
        }
        return returnBeanList;

    }

    /**
     * 生成月份对应的农历
     */
    private String[] createLunar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 before handing the month to lunarUtil.
        int month = calendar.get(Calendar.MONTH) + 1;

        lunarUtil.setyear(year);
        lunarUtil.setmonth(month);

        return lunarUtil.getchineseCalendar_festival_solarterms();
    }

    /**
     * 处理起始号数去掉已经过去的农历日期
     */
    private String[] dealLunar(String[] lunar, long date) {

        Date localStartDate = new Date(date);
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTime(localStartDate);
        int findDate = calendarTemp.get(Calendar.DAY_OF_MONTH);

        calendarTemp.set(Calendar.DAY_OF_MONTH, 1);
        int firstWeek = calendarTemp.get(Calendar.DAY_OF_WEEK);
        firstWeek = firstWeek - 1;

        //去掉已经过去的日期
        int willRemove = firstWeek + findDate - 1;

        // Treats the array as holding one leading entry per weekday before the 1st, so day d sits
        // at firstWeek + d - 1. For example, a month whose 1st is a Wednesday (firstWeek 3),
        // started on the 10th, drops 12 entries.
        String[] realLunar = new String[lunar.length - willRemove];
        for (int i = 0; i < realLunar.length; i++) {
            realLunar[i] = lunar[i + willRemove];
        }
        return realLunar;
    }


    /**
     * 占日
     */
    private static void fillDay(List<CalendarDateBean> list, int week) {
        // Appends week dateless type 2 beans; a count of zero or less adds nothing.
        for (int i = 1; i <= week; i++) {
            CalendarDateBean calendarDateBean = new CalendarDateBean();
            calendarDateBean.setType(2);
            list.add(calendarDateBean);
        }
    }

    /**
     * 判断是否为当前月的最后一天
     */
    private static boolean isLastDay(long timeInMillis) {
        // True when the following day is the 1st, which handles every month length, including
        // February in leap years.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.add(Calendar.DATE, 1);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为当前月的开始
     */
    private static boolean isFirstDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth == 1) {
            return true;
        }
        return false;
    }


}
