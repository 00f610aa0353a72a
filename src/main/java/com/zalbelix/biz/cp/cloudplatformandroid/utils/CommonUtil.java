/*
 * Turns dp into pixels, hides an activity's soft keyboard, and formats millisecond stamps and
 * calendar days as text. Each date method sets up a Calendar or Date and hands it to day or
 * format, which build a new SimpleDateFormat with Locale.CHINA on every call, so no formatter is
 * shared between threads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Sizes, the soft keyboard and the date texts of the charging screens. Dates for labels use '/'
 * (slash == true), dates for requests use '-'.
 */
public class CommonUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view still gives a window token, so the keyboard can
            // be hidden anyway.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Milliseconds as yyyy-MM-dd. */
    public static String stampToDateNYR(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /** Milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String stampToDateSFM(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    /** Milliseconds as yyyy-MM-dd HH:mm. */
    public static String stampToDateSF(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String getCurrentMonFirDay(boolean slash) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return day(c, slash);
    }

    public static String getTodayDate(boolean slash) {
        return day(Calendar.getInstance(), slash);
    }

    public static String getYesterdayDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return day(c, false);
    }

    public static String getPreMonFirDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return day(c, false);
    }

    public static String getPreMonLastDay() {
        Calendar c = Calendar.getInstance();
        // Day 1 of this month minus one day is the last day of last month, e.g. in March it gives
        // Feb 28 or 29 as the year has it.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return day(c, false);
    }

    private static String day(Calendar c, boolean slash) {
        return new SimpleDateFormat(slash ? "yyyy/MM/dd" : "yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String format(String stamp, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(stamp)));
        } catch (NumberFormatException e) {
            // A stamp that is not a whole number gives an empty text. This includes null, since
            // Long.parseLong throws NumberFormatException for it.
            return "";
        }
    }
}
