/*
 * Builds a Sunday-first grid for each of the last six months, ending with the current one, inside
 * one scroll view. Taps on past or present days set a start and an end date. The constructor walks
 * month by month through addMonth, which registers every selectable day in dayViews. choose then
 * updates the range, recolours those views and calls the listener. Future days get no click
 * handler and never join dayViews.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.calendarlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A scrolling list of the last months up to today, day by day, on which a date range is picked:
 * the first tap sets the start, the second the end (a day before the start starts anew). Each tap
 * reports the range as yyyy-MM-dd ("" for an end not yet chosen).
 */
public class CalendarList extends ScrollView {

    /**
     * Count of months shown, the current one included; with 6, a view built in any June starts at
     * January.
     */
    private static final int MONTHS = 6;
    private static final int SELECTED = Color.parseColor("#5882FC");

    public interface OnDateSelected {
        void selected(String sDate, String eDate);
    }

    /**
     * Zero-padded yyyy-MM-dd, so comparing the strings with compareTo orders them like the dates;
     * choose relies on this.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final List<TextView> dayViews = new ArrayList<>();
    private String startDate = "";
    private String endDate = "";
    private OnDateSelected onDateSelected;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
        Calendar today = Calendar.getInstance();
        Calendar month = (Calendar) today.clone();
        // Set to day one, so every month cloned for addMonth starts on its 1st, which the
        // blank-cell offset needs.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -(MONTHS - 1));
        for (int m = 0; m < MONTHS; m++) {
            addMonth(content, (Calendar) month.clone(), today);
            month.add(Calendar.MONTH, 1);
        }
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private void addMonth(LinearLayout content, Calendar month, Calendar today) {
        Context context = getContext();
        TextView title = new TextView(context);
        title.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 16, 0, 16);
        content.addView(title);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        // Blank cells come before the 1st. DAY_OF_WEEK counts Sunday as 1, so a month starting on
        // a Wednesday (4) gets 3 blanks.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) {
            grid.addView(cell(context, ""));
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            // The clone moves day by day but keeps today's time of day, so month.after(today) is
            // false for today itself and today stays selectable.
            month.set(Calendar.DAY_OF_MONTH, d);
            TextView day = cell(context, String.valueOf(d));
            String date = format.format(month.getTime());
            day.setTag(date);
            if (month.after(today)) {
                day.setTextColor(Color.GRAY); // a day to come: greyed, yet readable on the panel
            } else {
                day.setOnClickListener(v -> choose(date));
                dayViews.add(day);
            }
            grid.addView(day);
        }
        content.addView(grid);
    }

    private TextView cell(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Width 0 with a column weight of 1 shares each row evenly among the seven columns; the
        // height is 40dp converted to pixels.
        lp.width = 0;
        lp.height = (int) (40 * context.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(lp);
        return tv;
    }

    private void choose(String date) {
        // A new range starts when none is started, when a range is already complete, or when the
        // tap falls before the start; otherwise the tap ends the range. For example, with the
        // start on the 10th, tapping the 5th makes the 5th the new start. Tapping the start day
        // itself gives a one-day range.
        if (startDate.isEmpty() || !endDate.isEmpty() || date.compareTo(startDate) < 0) {
            startDate = date;
            endDate = "";
        } else {
            endDate = date;
        }
        for (TextView tv : dayViews) {
            String d = (String) tv.getTag();
            // A day is highlighted if it is the start, or, once an end exists, if it lies between
            // start and end inclusive.
            boolean in = d.equals(startDate) || (!endDate.isEmpty() && d.compareTo(startDate) >= 0 && d.compareTo(endDate) <= 0);
            tv.setBackgroundColor(in ? SELECTED : Color.TRANSPARENT);
            tv.setTextColor(in ? Color.WHITE : Color.DKGRAY);
        }
        if (onDateSelected != null) {
            onDateSelected.selected(startDate, endDate);
        }
    }
}
