/*
 * Lets the user choose how a timing repeats: chosen weekdays, the holiday mode (the weekend
 * button), or a custom start and end date. The choice goes back to the caller as a result intent.
 * Extras bring in the current mode, dates and days. initUI builds the weekday list, restores that
 * state and builds the shared date picker, and the radio group listener switches which panel
 * shows. The fields mStartDate and mEndDate, where 0 means unset, and the chosen days decide when
 * the right header button that commits is enabled. save packs the mode, both date texts and the
 * chosen days under the KEY_ constants and finishes.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.WeekDayItemAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PickerDialog;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.RepeatMode;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WeeksTime;
import com.zalbelix.biz.cp.market_new.entity.WeekItemEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;

@EActivity(R.layout.activity_time_repeat)
public class TimeRepeatActivity extends BaseActivity {
    /**
     * Result keys the caller reads from the intent that save sets; they differ from the extra
     * names used to launch this activity.
     */
    public final static String KEY_REPEAT_MODE = "REPEAT_MODE";
    public final static String KEY_START = "REPEAT_START";
    public final static String KEY_END = "REPEAT_END";
    public final static String KEY_WEEK = "WEEK_DAY";
    /**
     * One pattern both parses the incoming startTime and endTime extras and formats picked dates,
     * so save returns texts in the form this screen accepts on its next launch.
     */
    public static final DateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    @ViewById(R.id.rg_timing)
    RadioGroup rgTiming;
    @ViewById(R.id.tv_start)
    TextView tvStart;
    @ViewById(R.id.tv_end)
    TextView tvEnd;
    @ViewById(R.id.lly_date_pick)
    RelativeLayout llyDatePick;//自定义时间布局
    @ViewById(R.id.rv_week_list)
    RecyclerView weekRecycler;

    /**
     * Filled by the subclass's injectExtras_. If the caller passes no repeatMode it stays at
     * Java's default 0, while -1 is what initMode treats as no mode chosen.
     */
    @Extra
    int repeatMode;
    @Extra
    String startTime;
    @Extra
    String endTime;
    /**
     * Day codes to preselect, matched against the codes 1 to 7 built in initWeekDay; may be null.
     */
    @Extra
    ArrayList<Integer> chooseWeek;

    private List<WeekItemEntity> weekList = new ArrayList<>();
    private WeekDayItemAdapter mAdapter;

    /**
     * Milliseconds of the picked start and end dates; 0 means not picked yet, which keeps commit
     * disabled in custom mode.
     */
    private long mStartDate;
    private long mEndDate;

    private boolean isStart = true; // 选择日期控件是 开始时间，该属性为true；否则为结束时间

    @Override
    public String title() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.determine);
        tvRight.setEnabled(true);
        return getString(R.string.timing_repeat);
    }

    @Override
    public void initUI() {
        // The weekday list and adapter must exist before initMode, because the weekday case calls
        // weekDefault, which reads mAdapter.
        initWeekDay();
        initMode();
        initCustom();
        initPick();
    }

    private void initMode() {
        // Both panels are hidden first so that only the one for the restored mode becomes visible.
        llyDatePick.setVisibility(View.GONE);
        weekRecycler.setVisibility(View.GONE);
        // With -1 no radio button is checked and commit stays disabled until the user picks a
        // mode.
        if (repeatMode == -1) {
            tvRight.setEnabled(false);
            return;
        } else {
            tvRight.setEnabled(true);
        }
        RepeatMode mode = RepeatMode.getNamByCode(repeatMode);
        switch (mode) {
            case WEEKDAY:
                rgTiming.check(R.id.rb_week_day);
                weekRecycler.setVisibility(View.VISIBLE);
                weekDefault();
                break;
            case HOLIDAY:
                rgTiming.check(R.id.rb_weekend);
                break;
            case CUSTOM:
                rgTiming.check(R.id.rb_custom);
                llyDatePick.setVisibility(View.VISIBLE);
                // The custom dates are shown as received; mStartDate and mEndDate stay 0 until a
                // picker is opened or a date is picked.
                tvStart.setText(startTime);
                tvEnd.setText(endTime);
                break;
            default:
                rgTiming.clearCheck();
                break;
        }
    }

    private void initCustom() {
    }

    private void initWeekDay() {
        // Builds one row for each code from 1 to 7, named by WeeksTime.
        for (int i = 1; i <= 7; i++) {
            weekList.add(new WeekItemEntity(i, WeeksTime.getNameByCode(i)));
        }
        weekRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WeekDayItemAdapter(weekList);
        weekRecycler.setAdapter(mAdapter);
        // A tap flips the row's selection and checks commit again, which is enabled only while at
        // least one day is selected.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WeekItemEntity item = (WeekItemEntity) adapter.getData().get(position);
            item.setUiSelected(!item.isUiSelected());
            adapter.notifyItemChanged(position);
            updateCommitBt();
        });
    }

    private void weekDefault() {
        // Codes in chooseWeek that match no row select nothing, and a repeated code only selects
        // the same row again.
        if (chooseWeek == null || chooseWeek.size() == 0)
            return;
        for (Integer integer : chooseWeek) {
            for (WeekItemEntity item : mAdapter.getData()) {
                if (item.getDay() == integer.intValue())
                    item.setUiSelected(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        // Each mode change hides both panels and enables commit, then the branch for the checked
        // button narrows that: weekdays need at least one day chosen, and custom needs both dates.
        rgTiming.setOnCheckedChangeListener((group, checkedId) -> {
            llyDatePick.setVisibility(View.GONE);
            weekRecycler.setVisibility(View.GONE);
            tvRight.setEnabled(true);
            switch (checkedId) {
                case R.id.rb_week_day:
                    repeatMode = RepeatMode.WEEKDAY.getRepeatCode();
                    weekRecycler.setVisibility(View.VISIBLE);
                    updateCommitBt();
                    break;
                case R.id.rb_weekend:
                    repeatMode = RepeatMode.HOLIDAY.getRepeatCode();
                    break;
                case R.id.rb_custom:
                    repeatMode = RepeatMode.CUSTOM.getRepeatCode();
                    // Example: with a start picked but mEndDate still 0, commit stays disabled
                    // until an end is picked.
                    if (mStartDate == 0 || mEndDate == 0) {
                        tvRight.setEnabled(false);
                    } else {
                        tvRight.setEnabled(true);
                    }
                    llyDatePick.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    private void updateCommitBt() {
        List<Integer> chooseDay = mAdapter.getChooseDay();
        tvRight.setEnabled(chooseDay.size() > 0);
    }

    @Click(R.id.tv_start)
    void showStartTime() {
        isStart = true;
        //设置默认选中的时间
        try {
            // A non-empty startTime extra is parsed on every tap, so the picker opens on that
            // date; otherwise it opens on the last picked start, or on now when that is 0. On a
            // parse error mStartDate keeps its previous value.
            mStartDate = TextUtils.isEmpty(startTime) ? mStartDate : sSimpleDateFormat.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long date = (mStartDate != 0 ? mStartDate : System.currentTimeMillis());
        mTimePicker.setSelectedDate(date);
        mTimePicker.show();
    }

    @Click(R.id.tv_end)
    void showEndTime() {
        // Mirrors showStartTime for the end date; isStart tells the shared pick listener which
        // field the result belongs to.
        isStart = false;
        //设置默认选中的时间
        try {
            mEndDate = TextUtils.isEmpty(endTime) ? mEndDate : sSimpleDateFormat.parse(endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long date = (mEndDate != 0 ? mEndDate : System.currentTimeMillis());
        mTimePicker.setSelectedDate(date);
        mTimePicker.show();
    }

    @Click(R.id.tv_head_right)
    void save() {
        // Mode, both date texts and the selected days are all returned whatever the mode, and the
        // cast needs getChooseDay to return an ArrayList at run time.
        List<Integer> chooseDay = mAdapter.getChooseDay();
        Intent intent = new Intent();
        intent.putExtra(KEY_REPEAT_MODE, repeatMode)
                .putExtra(KEY_START, tvStart.getText().toString())
                .putExtra(KEY_END, tvEnd.getText().toString())
                .putIntegerArrayListExtra(KEY_WEEK, (ArrayList<Integer>) chooseDay);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One listener serves both date fields; isStart, set by the tap that opened the picker,
     * decides which field the pick goes to.
     */
    private TimePicker.OnTimeSelectListener onTimeSelectListener = (picker, date) -> {
        if (isStart) {
            mStartDate = date.getTime();
            // Example: picking a start while mEndDate is still 0 always passes this test, so the
            // end text is cleared and commit disabled; picking a start later than the current end
            // drops that end the same way.
            if (mStartDate > mEndDate) {
                mEndDate = 0;
                tvEnd.setText("");
                tvRight.setEnabled(false);
            }
            tvStart.setText(sSimpleDateFormat.format(date));
        } else {
            // An end earlier than the start is refused with a toast, leaving the previous end and
            // the button state unchanged.
            if (date.getTime() < mStartDate) {
                ToastUtils.showShort("结束时间小于开始时间，设置失败！");
                return;
            }
            mEndDate = date.getTime();
            tvEnd.setText(sSimpleDateFormat.format(date));
        }
        // Commit is enabled again only once both dates are set.
        if (mStartDate != 0 && mEndDate != 0) {
            tvRight.setEnabled(true);
        }
    };
    private TimePicker mTimePicker;

    private void initPick() {
        DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(this)
                .setLineColor(ContextCompat.getColor(getBaseContext(), R.color.divide_bg))
                .setLineWidth(1)
                .setMargin(0, 0, 0, 0);
        // The selectable range runs from the current moment to a fixed upper bound in
        // milliseconds.
        long start = System.currentTimeMillis();
        long end = 1893563460000L;
        // 7: year | month | day columns
        mTimePicker = new TimePicker.Builder(this, 7, onTimeSelectListener)
                .setRangDate(start, end)
                .setTimeMinuteOffset(20)
                .dialog(new PickerDialog())
                .setSelectedDate(System.currentTimeMillis())
                .setInterceptor((pickerView, params) -> {
                    // Applied to every column: five visible rows, the text size, the divider built
                    // above and two item colours.
                    pickerView.setVisibleItemCount(5);
                    pickerView.setTextSize(16, 16);
                    pickerView.setCenterDecoration(centerDecoration);
                    pickerView.setColor(ContextCompat.getColor(getBaseContext(), R.color.text_blue_58),
                            ContextCompat.getColor(getBaseContext(), R.color.text_gray_c));
                }).setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker timePickerView, int type, int value, long time) {
                        // For year, month and day columns the time argument is zero-padded when
                        // below 10 and followed by its unit character; any other column type falls
                        // back to the default format.
                        String formatValue = String.valueOf(time);
                        if (time < 10) {
                            formatValue = "0" + time;
                        }
                        // type 1: year
                        if (type == TimePicker.TYPE_YEAR) {
                            return formatValue + "年";
                        }
                        // type 2: month
                        if (type == TimePicker.TYPE_MONTH) {
                            return formatValue + "月";
                        }
                        // type 4: day
                        if (type == TimePicker.TYPE_DAY) {
                            return formatValue + "日";
                        }
                        return super.format(timePickerView, type, value, time);
                    }
                })
                .create();
        ((PickerDialog) mTimePicker.dialog()).getTitleView().setText(getString(R.string.timing_pick_date_hint));
    }
}
