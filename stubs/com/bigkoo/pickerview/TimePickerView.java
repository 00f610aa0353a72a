// Stand-in for the Bigkoo Android-PickerView library 3.x (com.bigkoo.pickerview): a date and time picker: wheels for year, month, day, hour, minute,
// second as setType names them, within the range; submitting hands the Date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date = Calendar.getInstance();
    private final WheelView[] wheelViews = new WheelView[6];
    private final List<List<Integer>> values = new ArrayList<>();

    private TimePickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        type = builder.type;
        start = builder.start;
        end = builder.end;
        for (int i = 0; i < 6; i++) {
            values.add(new ArrayList<Integer>());
            if (type[i]) {
                wheelViews[i] = addWheel();
                wheelViews[i].setCyclic(false);
                final int from = i + 1;
                wheelViews[i].setOnItemSelectedListener(index -> refresh(from));
            }
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private int value(int i) {
        if (wheelViews[i] != null && !values.get(i).isEmpty()) {
            return values.get(i).get(wheelViews[i].getCurrentItem());
        }
        return date.get(FIELDS[i]);
    }

    /**
     * Every year offers months 1 to 12 and every day of the month here, so a date outside the
     * range can be picked and is pulled back into the range only in returnData; in the first and
     * last year of the range, the library's wheels offer only the months and days inside it.
     */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            if (wheelViews[i] == null) {
                continue;
            }
            int current = value(i);
            int min;
            int max;
            if (i == 0) {
                min = start.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            } else if (i == 1) {
                min = 0;
                max = 11;
            } else if (i == 2) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(value(0), value(1), 1);
                min = 1;
                max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                min = 0;
                max = i == 3 ? 23 : 59;
            }
            List<Integer> v = values.get(i);
            v.clear();
            List<String> labels = new ArrayList<>();
            int position = 0;
            for (int x = min; x <= max; x++) {
                if (x <= current) {
                    position = v.size();
                }
                v.add(x);
                labels.add(String.valueOf(i == 1 ? x + 1 : x));
            }
            wheelViews[i].setAdapter(new ArrayWheelAdapter<>(labels));
            wheelViews[i].setCurrentItem(position);
        }
    }

    public void setDate(Calendar calendar) {
        long t = Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), calendar.getTimeInMillis()));
        date.setTimeInMillis(t);
        for (List<Integer> v : values) {
            v.clear();
        }
        refresh(0);
    }

    @Override
    public void returnData() {
        Calendar c = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (wheelViews[i] != null) {
                c.set(FIELDS[i], value(i));
            }
        }
        long t = Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), c.getTimeInMillis()));
        date.setTimeInMillis(t);
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), btnSubmit);
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar start;
        private Calendar end;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
            start = Calendar.getInstance();
            start.set(1900, 0, 1, 0, 0, 0);
            end = Calendar.getInstance();
            end.set(2100, 11, 31, 23, 59, 59);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            if (startDate != null) {
                start = startDate;
            }
            if (endDate != null) {
                end = endDate;
            }
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
