/*
 * Lets a line chart keep a drag to itself: on each touch event it first tells its parent whether
 * to stay out, then handles the event as a normal chart does.
 */
package com.zalbelix.biz.cp.waterplane.utils.mpchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The energy chart: while a finger drags it, the pages around it do not take the drag.
 */
public class MyLineChart extends LineChart {

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Any action other than ACTION_UP or ACTION_CANCEL, DOWN and MOVE included, blocks the
            // parent from intercepting; the end of the gesture lifts the block again.
            getParent().requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                    && ev.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
