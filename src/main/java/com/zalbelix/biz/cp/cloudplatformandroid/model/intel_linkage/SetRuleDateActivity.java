/*
 * Lets the user choose when a linkage rule applies, as weekly days, months, or up to four custom
 * date ranges, and returns the edited LinkAgeDetail to the caller. initUI copies the saved choices
 * out of the extra, builds the date picker and the three lists, then initMode shows the list for
 * the saved type and pre-selects its items. The radio group switches repeatMode and which list is
 * visible; the picker writes into the custom row recorded in ctrlPosition and isStart, rejecting a
 * start after its end or a range that overlaps another row. save checks the active type, writes
 * its choice into linkAgeDetail, empties the other two cycle lists and returns the object as the
 * "choose_date" result.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter.CustomDayItemAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.WeekDayItemAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PickerDialog;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WeeksTime;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleCustomDate;
import com.zalbelix.biz.cp.cloudservermodel.utils.LinkAgeUtils;
import com.zalbelix.biz.cp.market_new.entity.WeekItemEntity;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

@EActivity(R.layout.activity_set_rule_date)
public class SetRuleDateActivity extends BaseActivity{

    @ViewById(R.id.rg_timing)
    RadioGroup rgTiming;

    @ViewById(R.id.rv_week_list)
    RecyclerView weekRecycler;

    @ViewById(R.id.rv_month_list)
    RecyclerView monthRecycler;

    @ViewById(R.id.rv_custom_list)
    RecyclerView customRecycler;
    /**
     * Edited in place and sent back by backRuleDetail; save uses it without a null check, so
     * confirming requires the screen to have been launched with this extra.
     */
    @Extra
    LinkAgeDetail linkAgeDetail;

    private WeekDayItemAdapter mWeekAdapter;
    private WeekDayItemAdapter mMonthAdapter;
    private CustomDayItemAdapter mCustomAdapter;


    /**
     * Seven items with codes 1..7; each item's uiSelected flag is the selection state that the
     * week adapter reports back.
     */
    private List<WeekItemEntity> weekList = new ArrayList<>();
    /**
     * Twelve items with codes 1..12, held the same way as weekList.
     */
    private List<WeekItemEntity> monthList = new ArrayList<>();


    //回显数据
    private int repeatMode;//周期类型，对应 LinkAgeUtils.RuleCycle 的 code，-1 为非周期

    private List<Integer> chooseWeek;//周循环选择的天
    private List<Integer> chooseMonth;//月循环选择的月

    /**
     * initCustom makes sure this holds at least one row before it is handed to the custom adapter.
     */
    private List<RuleCustomDate> chooseCustom;

    @Override
    public String title() {
        // The confirm button starts enabled here; initMode disables it again when the saved type
        // is -1.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.determine);
        tvRight.setEnabled(true);
        return "联动日期";
    }

    /**
     * Custom dates are stored as strings in this pattern and parsed back with the same formatter,
     * so writing and reading both depend on it.
     */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");//时分秒一般不需要设置

    @Override
    public void initUI() {
        // Order matters: initData must load the saved choices before the lists are built, and
        // initMode runs last because weekDefault and monthDefault use the adapters created by
        // initWeekDay and initMonth.
        initData();
        initPick();
        initWeekDay();
        initMonth();
        initCustom();
        initMode();
    }

    private void initData() {
        if(linkAgeDetail != null){
            repeatMode = linkAgeDetail.getDateType();
            chooseWeek = linkAgeDetail.getWeekCycle();
            chooseMonth = linkAgeDetail.getMonthCycle();
            chooseCustom = linkAgeDetail.getCycleEntity();
        }

    }

    private void initMode() {
        // All three lists start hidden; at most the one matching repeatMode is shown below.
        customRecycler.setVisibility(View.GONE);
        weekRecycler.setVisibility(View.GONE);
        monthRecycler.setVisibility(View.GONE);
        // With -1 every list stays hidden and confirm is disabled until the user picks a type in
        // rgTiming.
        if(repeatMode == -1){//非周期
            tvRight.setEnabled(false);
            return ;
        }
        tvRight.setEnabled(true);

        switch (LinkAgeUtils.RuleCycle.getByCode(repeatMode)){
            case WEEK://周循环
                rgTiming.check(R.id.rb_week_day);
                weekRecycler.setVisibility(View.VISIBLE);
                weekDefault();
                break;
            case MONTH://月循环
                rgTiming.check(R.id.rb_month);
                monthRecycler.setVisibility(View.VISIBLE);
                monthDefault();
                break;
            // Custom rows need no further step here, because initCustom already built them from
            // chooseCustom.
            case CUSTOM://自定义循环
                rgTiming.check(R.id.rb_custom);
                customRecycler.setVisibility(View.VISIBLE);
                break;
            default://非周期
                rgTiming.clearCheck();
                break;
        }
    }

    /**
     * 周循环
     */
    private void initWeekDay() {
        // The codes 1..7 are what weekDefault compares against the saved chooseWeek entries.
        for(int i = 1; i <= 7; i++){
            weekList.add(new WeekItemEntity(i, WeeksTime.getNameByCode(i)));
        }
        weekRecycler.setLayoutManager(new LinearLayoutManager(this));
        mWeekAdapter = new WeekDayItemAdapter(weekList);
        weekRecycler.setAdapter(mWeekAdapter);
        // A tap toggles the item's flag and redraws only that row.
        mWeekAdapter.setOnItemClickListener((adapter, view, position) -> {
            WeekItemEntity item = (WeekItemEntity) adapter.getData().get(position);
            item.setUiSelected(!item.isUiSelected());
            adapter.notifyItemChanged(position);
        });
    }

    /**
     * 回显周循环数据
     */
    private void weekDefault() {
        // A null or empty saved list leaves every item unselected; otherwise each saved code marks
        // every item with the same code, e.g. chooseWeek [1, 3] selects the first and third rows,
        // and codes outside 1..7 match nothing.
        if(chooseWeek != null && chooseWeek.size() != 0){
            for(Integer day : chooseWeek){
                for(WeekItemEntity weekItemEntity : mWeekAdapter.getData()){
                    if(weekItemEntity.getDay() == day){
                        weekItemEntity.setUiSelected(true);
                    }
                }
            }
            mWeekAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 月循环
     */
    private void initMonth() {
        // Same item type as the week list, with codes 1..12 and labels from
        // LinkAgeUtils.getMonthStr.
        for(int i = 1; i <= 12; i++){
            monthList.add(new WeekItemEntity(i, LinkAgeUtils.getMonthStr(i)));
        }
        monthRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMonthAdapter = new WeekDayItemAdapter(monthList);
        monthRecycler.setAdapter(mMonthAdapter);
        mMonthAdapter.setOnItemClickListener((adapter, view, position) -> {
            WeekItemEntity item = (WeekItemEntity) adapter.getData().get(position);
            item.setUiSelected(!item.isUiSelected());
            adapter.notifyItemChanged(position);
        });
    }

    private void monthDefault() {
        // Works like weekDefault, e.g. chooseMonth [2, 12] selects the second and last rows.
        if(chooseMonth != null && chooseMonth.size() != 0){
            for(Integer day : chooseMonth){
                for(WeekItemEntity weekItemEntity : mMonthAdapter.getData()){
                    if(weekItemEntity.getDay() == day){
                        weekItemEntity.setUiSelected(true);
                    }
                }
            }
            mMonthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 自定义循环
     */
    private void initCustom() {
        // A first row must always exist, because position 0 carries the add button.
        if(chooseCustom == null){
            chooseCustom = new ArrayList<>();
        }
        if(chooseCustom.size() == 0){
            chooseCustom.add(new RuleCustomDate());
        }
        customRecycler.setLayoutManager(new LinearLayoutManager(this));
        mCustomAdapter = new CustomDayItemAdapter(chooseCustom);
        customRecycler.setAdapter(mCustomAdapter);
        mCustomAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            RuleCustomDate ruleCustomDate = mCustomAdapter.getData().get(position);
            // Both date fields record which row and which end the picker result belongs to, then
            // open the picker at that row's stored date.
            if(id == R.id.tv_start){
                isStart = true;
                ctrlPosition = position;
                showPick(ruleCustomDate.getBeginTime());
            }else if(id == R.id.tv_end){
                isStart = false;
                ctrlPosition = position;
                showPick(ruleCustomDate.getEndTime());
            }else if(id == R.id.bt_add_or_del){
                // The button on position 0 adds a row and the button on any other position
                // deletes, so the first row cannot be removed; adding stops at four rows, or when
                // the adapter's hasSetDate returns false.
                if(position == 0){//添加
                    if(mCustomAdapter.getData().size() == 4){
                        ToastUtil.showToastCenter(this, "最多可设置4个时段");
                        return ;
                    }
                    if(!mCustomAdapter.hasSetDate()){
                        return ;
                    }
                    mCustomAdapter.addData(new RuleCustomDate());
                }else{//删除
                    mCustomAdapter.remove(position);
                }

            }
        });
    }

    private TimePicker mTimePicker;
    private boolean isStart;
    private int ctrlPosition;

    /**
     * 日期：年月日
     */
    private void initPick() {
        DefaultCenterDecoration decoration = new DefaultCenterDecoration(this)
                .setLineColor(ContextCompat.getColor(getBaseContext(), R.color.divide_bg))
                .setLineWidth(1)
                .setMargin(0, 0, 0, 0);

        // Type 7 combines year, month and day (1 + 2 + 4, as the formatter's type codes show); the
        // lower bound is today at local midnight, so earlier days cannot be picked.
        mTimePicker = new TimePicker.Builder(this, 7, onTimeSelectListener)//7：年月日
                .setRangDate(dateFormatMill(new Date()), 1893563460000L)//只能选择今天以后到2030年
                .setTimeMinuteOffset(20)
                .dialog(new PickerDialog())
                .setSelectedDate(dateFormatMill(new Date()))//默认添加当前时间
                .setInterceptor((PickerView pickerView,
                                 LinearLayout.LayoutParams params) -> {
                    pickerView.setVisibleItemCount(5);//设置显示Item个数
                    pickerView.setTextSize(16, 16);//设置文本大小
                    pickerView.setCenterDecoration(decoration);//显示居中内容的装饰
                    pickerView.setColor(
                            ContextCompat.getColor(getBaseContext(), R.color.text_blue_58),
                            ContextCompat.getColor(getBaseContext(), R.color.text_gray_c));
                })
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker pickerView, int type, int position, long value) {
                        // Single digits are padded, so month 5 shows as "05月" and day 9 as "09日";
                        // other column types fall back to the default formatting.
                        String str = String.valueOf(value);
                        if (value < 10) {
                            str = "0" + str;
                        }
                        //类型：1 年，2 月，4 日
                        if (type == TimePicker.TYPE_YEAR) {
                            return str + "年";
                        } else if (type == TimePicker.TYPE_MONTH) {
                            return str + "月";
                        } else if (type == TimePicker.TYPE_DAY) {
                            return str + "日";
                        }
                        return super.format(pickerView, type, position, value);
                    }
                })
                .create();
        ((PickerDialog) (mTimePicker.dialog())).getTitleView().setText(getString(R.string.timing_pick_date_hint));
    }

    private void showPick(String custom){
        // formatCustomDate gives midnight of the stored date, or today's midnight when the string
        // is empty or cannot be parsed.
        mTimePicker.setSelectedDate(formatCustomDate(custom));
        mTimePicker.show();
    }

    /**
     * 选择重复日期中有重复的部分就告诉用户选择不正确
     */
    public boolean dateIsUsable(long start, long end){
        // Rows missing either end are ignored, and the row being edited is skipped so it is not
        // compared with its own old values. Two closed ranges overlap when the later start is not
        // after the earlier end: editing [3, 5] against a row holding [5, 8] gives max(3, 5) = 5
        // and min(5, 8) = 5, and 5 <= 5, so a shared end day counts as overlap and false is
        // returned.
        for(int i = 0; i < mCustomAdapter.getData().size(); i++){
            if(i == ctrlPosition){
                continue;
            }
            RuleCustomDate ruleCustomDate = mCustomAdapter.getData().get(i);
            if(!TextUtils.isEmpty(ruleCustomDate.getBeginTime()) &&
                    !TextUtils.isEmpty(ruleCustomDate.getEndTime())) {
                long rageStart = formatChooseDate(ruleCustomDate.getBeginTime());
                long rageEnd = formatChooseDate(ruleCustomDate.getEndTime());
                long min= Math.max(start,rageStart);
                long max = Math.min(end,rageEnd);
                if(min<=max){
                    return false;
                }
            }
        }
        return true;
    }

    private TimePicker.OnTimeSelectListener onTimeSelectListener = (TimePicker timePicker, Date date) -> {
        // Relies on ctrlPosition and isStart having been set by the row click that opened the
        // picker.
        RuleCustomDate customDate = mCustomAdapter.getData().get(ctrlPosition);
        if(isStart){
            long start = dateFormatMill(date);
            // 0 means the row has no end yet; the ordering check is then skipped and the new start
            // is tested as a one-day range [start, start].
            long end = formatChooseDate(customDate.getEndTime());//获得结束时间的时间戳
            if(end != 0 && start > end){
                ToastUtil.showToastCenter(this, "开始时间必须小于结束时间");
                return ;
            }
            if(!dateIsUsable(start, end == 0 ? start : end)){
                ToastUtil.showToastCenter(this, "日期不能有重复区间");
                return ;
            }else{
                customDate.setBeginTime(sSimpleDateFormat.format(date));
            }
        }else{
            // Mirror of the start branch: with no start yet, the new end is tested as the one-day
            // range [end, end].
            long end = dateFormatMill(date);
            long start = formatChooseDate(customDate.getBeginTime());//获得开始时间的时间戳
            if(start != 0 && end < start){
                ToastUtil.showToastCenter(this, "开始时间必须小于结束时间");
                return ;
            }
            if(!dateIsUsable(start == 0 ? end : start, end)){
                ToastUtil.showToastCenter(this, "日期不能有重复区间");
                return ;
            }else{
                customDate.setEndTime(sSimpleDateFormat.format(date));
            }
        }
        // Reached only after a date was stored; a rejected pick leaves the row and its display
        // unchanged.
        mCustomAdapter.notifyItemChanged(ctrlPosition);
    };

    /**
     * Differs from formatChooseDate only in falling back to today's midnight instead of 0; parse
     * failures are logged and also fall back.
     */
    private long formatCustomDate(String date){
        long time = 0;
        try {
            time = TextUtils.isEmpty(date) ? 0: sSimpleDateFormat.parse(date).getTime();//解析选择的日期
            if(time != 0){
                time = dateFormatMill(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time == 0 ? dateFormatMill(new Date()) : time;
    }

    /**
     * Returns 0 for an empty or unparsable string, which callers treat as "not set"; other results
     * are truncated to midnight so they compare day-exactly with the picker's dates.
     */
    private long formatChooseDate(String date){
        long time = 0;
        try {
            time = TextUtils.isEmpty(date) ? 0: sSimpleDateFormat.parse(date).getTime();//解析选择的日期
            if(time != 0){
                time = dateFormatMill(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private long dateFormatMill(long time){
        return dateFormatMill(new Date(time));
    }

    /**
     * Clears hour, minute, second and millisecond in the default time zone, so any time during a
     * day maps to that day's 00:00:00.000.
     */
    private long dateFormatMill(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 用户操作，更新周循环确认按钮
     */
    private void weekUpdateCommitBt(){
        List<Integer> chooseWeek = mWeekAdapter.getChooseDay();
        if(chooseWeek.size() > 0){
            tvRight.setEnabled(true);
        }else{
            tvRight.setEnabled(false);
        }
    }

    /**
     * 用户操作，更新月循环确认按钮
     */
    private void monthUpdateCommitBt(){
        List<Integer> chooseWeek = mMonthAdapter.getChooseDay();
        if(chooseWeek.size() > 0){
            tvRight.setEnabled(true);
        }else{
            tvRight.setEnabled(false);
        }
    }

    /**
     * 用户操作，更新自定义按钮
     */
    private void customUpdateCommitBt(){
        tvRight.setEnabled(mCustomAdapter.hasSetDate());
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        // Switching type re-enables confirm even when the new list has nothing selected, because
        // save then rejects an empty choice with a toast. Selections in hidden lists are kept, and
        // an id that matches no case leaves repeatMode unchanged with every list hidden.
        rgTiming.setOnCheckedChangeListener((group, checkedId) -> {
            customRecycler.setVisibility(View.GONE);
            weekRecycler.setVisibility(View.GONE);
            monthRecycler.setVisibility(View.GONE);
            tvRight.setEnabled(true);
            switch (checkedId){
                case R.id.rb_week_day://周循环
                    repeatMode = LinkAgeUtils.RuleCycle.WEEK.code;
                    weekRecycler.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_month://月循环
                    repeatMode = LinkAgeUtils.RuleCycle.MONTH.code;
                    monthRecycler.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_custom://自定义循环
                    repeatMode = LinkAgeUtils.RuleCycle.CUSTOM.code;
                    customRecycler.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });
    }


    /**
     * 接收设置的日期，后退
     */
    @Click(R.id.tv_head_right)
    void save(){
        // Only the active type is checked and written: week and month send the codes of their
        // selected items, and custom sends only the rows the adapter returns from getCompleteDate.
        // When repeatMode matches none of the three, save does nothing and the screen stays open.
        if(repeatMode == LinkAgeUtils.RuleCycle.WEEK.code){
            ArrayList<Integer> chooseDay = mWeekAdapter.getChooseDay();
            if(chooseDay.size() == 0){
                ToastUtil.showToastCenter(this, "周循环未选择");
                return ;
            }
            linkAgeDetail.setDateType(repeatMode);
            linkAgeDetail.setWeekCycle(chooseDay);
            //同时去掉另外两个的内容
            if(linkAgeDetail.getMonthCycle() != null && linkAgeDetail.getMonthCycle().size() > 0){
                // The lists are cleared in place on the objects linkAgeDetail already holds.
                linkAgeDetail.getMonthCycle().clear();
            }
            if(linkAgeDetail.getCycleEntity() != null && linkAgeDetail.getCycleEntity().size() > 0){
                linkAgeDetail.getCycleEntity().clear();
            }
            backRuleDetail();
        }else if(repeatMode == LinkAgeUtils.RuleCycle.MONTH.code){
            ArrayList<Integer> chooseDay = mMonthAdapter.getChooseDay();
            if(chooseDay.size() == 0){
                ToastUtil.showToastCenter(this, "月循环未选择");
                return ;
            }
            linkAgeDetail.setDateType(repeatMode);
            linkAgeDetail.setMonthCycle(chooseDay);
            //同时去掉另外两个的内容
            if(linkAgeDetail.getWeekCycle() != null && linkAgeDetail.getWeekCycle().size() > 0){
                linkAgeDetail.getWeekCycle().clear();
            }
            if(linkAgeDetail.getCycleEntity() != null && linkAgeDetail.getCycleEntity().size() > 0){
                linkAgeDetail.getCycleEntity().clear();
            }
            backRuleDetail();
        }else if(repeatMode == LinkAgeUtils.RuleCycle.CUSTOM.code){
            ArrayList<RuleCustomDate> ruleCustomDates = mCustomAdapter.getCompleteDate();
            if(ruleCustomDates.size() == 0){
                ToastUtil.showToastCenter(this, "自定义循环未选择");
                return ;
            }
            linkAgeDetail.setDateType(repeatMode);
            linkAgeDetail.setCycleEntity(ruleCustomDates);
            //同时去掉另外两个的内容
            if(linkAgeDetail.getWeekCycle() != null && linkAgeDetail.getWeekCycle().size() > 0){
                linkAgeDetail.getWeekCycle().clear();
            }
            if(linkAgeDetail.getMonthCycle() != null && linkAgeDetail.getMonthCycle().size() > 0){
                linkAgeDetail.getMonthCycle().clear();
            }
            backRuleDetail();
        }
    }

    private void backRuleDetail(){
        Intent intent = new Intent();
        // The caller reads the edited detail from "choose_date" together with RESULT_OK; leaving
        // without confirming sets no such result here.
        intent.putExtra("choose_date", linkAgeDetail);
        setResult(RESULT_OK, intent);
        finish();
    }
}
