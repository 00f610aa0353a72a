/*
 * Fills the calendar library's week bar with seven weekday labels, Sunday to Saturday, built in
 * code.
 */
package com.galdarix.uhome.selfservicesupermarket.util.range;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;

/**
 * 自定义星期栏 for the date-range calendars: Sunday first, the weekend in red.
 */
public class RangeWeekBar extends WeekBar {
    private static final String[] DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public RangeWeekBar(Context context) {
        super(context);
        for (int i = 0; i < DAYS.length; i++) {
            TextView t = new TextView(context);
            t.setText(DAYS[i]);
            t.setGravity(Gravity.CENTER);
            t.setTextSize(13);
            // Indices 0 and 6 are Sunday and Saturday, drawn in red; the weekdays are drawn in
            // dark grey.
            t.setTextColor(i == 0 || i == 6 ? Color.parseColor("#D3191A") : Color.parseColor("#333333"));
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            t.setPadding(0, pad, 0, pad);
            // Width 0 with weight 1 splits the bar into seven equal columns, each padded 8 dp
            // above and below.
            addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
