// Stand-in for the jaaksi PickerView library (org.jaaksi.pickerview): a date and time picker: one wheel per unit named in the type (1 year,
// 2 month, 4 day, 8 hour, 16 minute, added up), between the range's ends; confirming hands the chosen
// Date to the listener (units without a wheel keep the selected date's values).
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePicker extends BasePicker {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;
    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;
    private static final int[] UNITS = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_HOUR, TYPE_MINUTE};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    public interface Formatter {
        CharSequence format(TimePicker picker, int type, int position, long value);
    }

    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(TimePicker picker, int type, int position, long value) {
            return String.valueOf(value);
        }
    }

    private final int mType;
    private final OnTimeSelectListener mListener;
    private long mStartDate;
    private long mEndDate;
    private int mTimeMinuteOffset = 1;
    private Formatter mFormatter = new DefaultFormatter();
    private final Calendar mSelected = Calendar.getInstance();
    /** For each wheel, in order: its unit and the value of each row. */
    private final List<int[]> mUnits = new ArrayList<>();
    private final List<List<Integer>> mValues = new ArrayList<>();

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        mType = type;
        mListener = listener;
    }

    public int getType() {
        return mType;
    }

    public boolean hasType(int type) {
        return (mType & type) == type;
    }

    private void build() {
        for (int unit : UNITS) {
            if (hasType(unit)) {
                PickerView view = createPickerView(unit, unit == TYPE_YEAR ? 1.2f : 1f);
                mUnits.add(new int[]{unit});
                mValues.add(new ArrayList<Integer>());
                view.setOnSelectedListener((pickerView, position) -> refresh(mPickerViews.indexOf(pickerView) + 1));
            }
        }
        refresh(0);
    }

    private int field(int unit) {
        for (int i = 0; i < UNITS.length; i++) {
            if (UNITS[i] == unit) {
                return FIELDS[i];
            }
        }
        throw new IllegalArgumentException("type " + unit);
    }

    /** The value on the wheel of this unit, or the selected date's when there is no such wheel. */
    private int value(int unit) {
        for (int i = 0; i < mUnits.size(); i++) {
            if (mUnits.get(i)[0] == unit && !mValues.get(i).isEmpty()) {
                return mValues.get(i).get(mPickerViews.get(i).getSelectedPosition());
            }
        }
        int v = mSelected.get(field(unit));
        return unit == TYPE_MONTH ? v + 1 : v;
    }

    /** Rebuilds the rows of the wheels from this one on, keeping their values where they still exist. */
    private void refresh(int from) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(mStartDate);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndDate);
        for (int i = from; i < mUnits.size(); i++) {
            int unit = mUnits.get(i)[0];
            int current = value(unit);
            int min;
            int max;
            switch (unit) {
                case TYPE_YEAR:
                    min = start.get(Calendar.YEAR);
                    max = end.get(Calendar.YEAR);
                    break;
                // In this stub months always run 1 to 12, and days, hours and minutes over their
                // whole span, even on the first or last day of the range. When a year, month or
                // day wheel exists, getSelectedDate pulls a date outside the range back to the
                // nearest end. The library shortens these wheels so that they offer only values
                // inside the range.
                case TYPE_MONTH:
                    min = 1;
                    max = 12;
                    break;
                case TYPE_DAY:
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(value(TYPE_YEAR), value(TYPE_MONTH) - 1, 1);
                    min = 1;
                    max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case TYPE_HOUR:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            int step = unit == TYPE_MINUTE ? Math.max(1, mTimeMinuteOffset) : 1;
            List<Integer> values = mValues.get(i);
            values.clear();
            List<CharSequence> labels = new ArrayList<>();
            int position = 0;
            for (int v = min; v <= max; v += step) {
                if (v <= current) {
                    position = values.size();
                }
                labels.add(mFormatter.format(this, unit, values.size(), v));
                values.add(v);
            }
            mPickerViews.get(i).setItems(labels);
            mPickerViews.get(i).setSelectedPosition(position);
        }
    }

    public void setSelectedDate(long millis) {
        mSelected.setTimeInMillis(Math.max(mStartDate, Math.min(mEndDate, millis)));
        if (!mUnits.isEmpty()) {
            for (int i = 0; i < mUnits.size(); i++) {
                mValues.get(i).clear();
            }
            refresh(0);
        }
    }

    /** The date the wheels show now, held within the range. */
    public Date getSelectedDate() {
        Calendar c = (Calendar) mSelected.clone();
        for (int unit : UNITS) {
            if (hasType(unit)) {
                c.set(field(unit), unit == TYPE_MONTH ? value(unit) - 1 : value(unit));
            }
        }
        if (hasType(TYPE_MINUTE) && !hasType(TYPE_HOUR)) {
            c.set(Calendar.SECOND, 0);
        }
        if (hasType(TYPE_YEAR) || hasType(TYPE_MONTH) || hasType(TYPE_DAY)) {
            c.setTimeInMillis(Math.max(mStartDate, Math.min(mEndDate, c.getTimeInMillis())));
        }
        return c.getTime();
    }

    @Override
    public void onConfirm() {
        Date date = getSelectedDate();
        mSelected.setTime(date);
        if (mListener != null) {
            mListener.onTimeSelect(this, date);
        }
    }

    public static class Builder {
        private final TimePicker picker;
        private IPickerDialog dialog;
        private Long selected;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            picker = new TimePicker(context, type, listener);
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, 1970);
            picker.mStartDate = c.getTimeInMillis();
            c.set(Calendar.YEAR, 2100);
            picker.mEndDate = c.getTimeInMillis();
        }

        public Builder setRangDate(long startDate, long endDate) {
            picker.mStartDate = startDate;
            picker.mEndDate = endDate;
            return this;
        }

        public Builder setTimeMinuteOffset(int offset) {
            picker.mTimeMinuteOffset = offset;
            return this;
        }

        public Builder setSelectedDate(long millis) {
            selected = millis;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            picker.mInterceptor = interceptor;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            picker.mFormatter = formatter;
            return this;
        }

        public Builder dialog(IPickerDialog pickerDialog) {
            dialog = pickerDialog;
            return this;
        }

        public TimePicker create() {
            picker.setSelectedDate(selected != null ? selected : System.currentTimeMillis());
            picker.build();
            picker.initPickerDialog(dialog);
            return picker;
        }
    }
}
