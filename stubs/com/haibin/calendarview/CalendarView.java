// Stand-in for CalendarView (com.haibin.calendarview): a month grid (Sunday first) under a week bar. A tap picks a day: one
// day, or, once a range listener is set, a range (first tap its start, a later day its end; the same
// day again is out of range). Swiping sideways, or scrollToCalendar, turns the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;

public class CalendarView extends LinearLayout {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private WeekBar weekBar;
    private final MonthView monthView;
    private int year;
    private int month;
    private Calendar selected;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // XML attributes go only to the layout here; the library reads its colours, week start and
        // date range from them.
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        weekBar = new WeekBar(context);
        weekBar.fillIfEmpty();
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setWeekBar(Class<?> cls) {
        if (cls == null || cls == weekBar.getClass()) {
            return;
        }
        try {
            Constructor<?> constructor = cls.getConstructor(Context.class);
            WeekBar bar = (WeekBar) constructor.newInstance(getContext());
            bar.fillIfEmpty();
            removeView(weekBar);
            weekBar = bar;
            addView(weekBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public int getCurYear() {
        return year;
    }

    public int getCurMonth() {
        return month;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The chosen range (start and end), or null while it is not complete. */
    public Calendar[] getSelectCalendarRange() {
        return rangeStart != null && rangeEnd != null ? new Calendar[]{rangeStart, rangeEnd} : null;
    }

    /** Shows the month of this day and selects the day. */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        if (rangeListener == null) {
            selected = new Calendar(year, month, day);
            weekBar.onDateSelected(selected, 0, false);
            if (selectListener != null) {
                selectListener.onCalendarSelect(selected, false);
            }
        }
        monthView.invalidate();
    }

    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        rangeStart = new Calendar(startYear, startMonth, startDay);
        rangeEnd = new Calendar(endYear, endMonth, endDay);
        if (rangeEnd.compareTo(rangeStart) < 0) {
            rangeEnd = null;
        }
        monthView.invalidate();
    }

    public void clearSelectRange() {
        rangeStart = null;
        rangeEnd = null;
        monthView.invalidate();
    }

    public void scrollToNext() {
        // No lower or upper month limit applies here, unlike the library's settable range.
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    public void scrollToPre() {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    private void showMonth(int y, int m) {
        boolean changed = y != year || m != month;
        year = y;
        month = m;
        monthView.invalidate();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /** Picks a day as a tap does. */
    public void selectDay(int day) {
        Calendar c = new Calendar(year, month, day);
        weekBar.onDateSelected(c, 0, true);
        if (rangeListener == null) {
            selected = c;
            if (selectListener != null) {
                selectListener.onCalendarSelect(c, true);
            }
        } else if (rangeStart == null || rangeEnd != null || c.compareTo(rangeStart) < 0) {
            rangeStart = c;
            rangeEnd = null;
            rangeListener.onCalendarRangeSelect(c, false);
        } else if (c.equals(rangeStart)) {
            rangeListener.onSelectOutOfRange(c, true);
        } else {
            rangeEnd = c;
            rangeListener.onCalendarRangeSelect(c, true);
        }
        monthView.invalidate();
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Columns always start on Sunday here; the library's week start can be moved to Monday or
        // Saturday.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private boolean isChosen(Calendar c) {
        if (rangeListener == null) {
            return c.equals(selected);
        }
        if (rangeStart == null) {
            return false;
        }
        return rangeEnd == null ? c.equals(rangeStart) : c.compareTo(rangeStart) >= 0 && c.compareTo(rangeEnd) <= 0;
    }

    private final class MonthView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX;

        MonthView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cw = getWidth() / 7f;
            float ch = getHeight() / 6f;
            int first = firstWeekday();
            // Only this month's days are drawn; the library's month view also fills leading and
            // trailing cells with neighbouring months' days.
            for (int day = 1; day <= daysInMonth(); day++) {
                int cell = first + day - 1;
                float cx = (cell % 7 + 0.5f) * cw;
                float cy = (cell / 7 + 0.5f) * ch;
                if (isChosen(new Calendar(year, month, day))) {
                    paint.setColor(0xff3f8bf7);
                    canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2.2f, paint);
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(0xff333333);
                }
                canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - downX;
                    // The month turns at once when the lift point is more than a quarter width
                    // from the touch-down, with no sliding pages as the library's pager has.
                    if (Math.abs(dx) > getWidth() / 4f) {
                        if (dx < 0) {
                            scrollToNext();
                        } else {
                            scrollToPre();
                        }
                        return true;
                    }
                    int col = (int) (event.getX() / (getWidth() / 7f));
                    int row = (int) (event.getY() / (getHeight() / 6f));
                    int day = row * 7 + col - firstWeekday() + 1;
                    if (day >= 1 && day <= daysInMonth()) {
                        selectDay(day);
                        performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
