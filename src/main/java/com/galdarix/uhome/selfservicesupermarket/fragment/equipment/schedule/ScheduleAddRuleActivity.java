/*
 * Lets the user create, edit or view a device schedule rule made of a name, a single date or date
 * range, a set of repeat days and a list of timers. The intent's ruleId picks add mode ("-1") or
 * edit mode, and a non-empty groupId switches to a read-only group view. onResume asks the
 * presenter for data, and the presenter answers through setRuleDetail, setScheduleGroupData or
 * setRuleId. The text in mScheduleAddRuleTime is the shared state: its length decides whether the
 * popup calendar and WeekAdapter work in single-date or range mode, while mType carries the
 * checked day indices across rebinds. Saving passes the name, the dates run through Util.datefor
 * and the comma-joined day indices to the presenter.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haibin.calendarview.CalendarView;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.ScheduleSubAdapter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleGroupBean;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.range.RangeWeekBar;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description :添加日程
 */
public class ScheduleAddRuleActivity extends BaseActivity implements View.OnClickListener, ScheduleContract.View,ScheduleContract.GroupView {
    private TextView mWlanRefresh;//完成，更新
    private EditText mScheduleAddRuleName;
    private TextView mScheduleAddRuleTime;
    private RecyclerView mScheduleAddRuleWeekRecyclerView;
    private SwipeMenuRecyclerView mScheduleAddRuleRecyclerView;
    private Button mScheduleAddTiming;
    /**
     * Replaced by a new instance each time rule details arrive. Before that it is attached to the
     * grid only in add mode.
     */
    private WeekAdapter adapter;
    //规则详情
    private ScheduleBean timerModel = null;
    /**
     * Nine day labels. A label's list index is the code used in the week string: 0 every day, 1 to
     * 7 Monday to Sunday, 8 holidays.
     */
    private List<String> stringList;
    //弹框内部控件
    private RadioButton mDateOne, mDateTwo;//两个弹框的RadioButton
    private TextView mDateFinish, mDateMonth;//完成、日期
    private CalendarView mDateCalendarView, mDateCalendarView1;//日历
    /**
     * Recreated on each showPopwindow call, and the mDate* fields are reassigned to that popup's
     * views at the same time.
     */
    private PopupWindow popWindow;
    private ScheduleSubAdapter scheduleSubAdapter;
    /**
     * Assigned only in setPresenter. The loads in onResume, the saves and the timer delete all
     * call through it.
     */
    private ScheduleContract.Present mPresent;
    /**
     * Rule id from the intent, where "-1" means a new rule. setRuleId and setRuleDetail overwrite
     * it, so once an id comes back the screen acts as edit mode on its next resume.
     */
    private String id_2 = "";
    private String deviceId = "";
    /**
     * Comma-joined indices of the checked day boxes, e.g. "1,3" for Monday and Wednesday. It is
     * set from the loaded rule's type or captured just before the date picker opens, and
     * WeekAdapter.convert reads it to restore checks.
     */
    private String mType = "";
    private TextView tvGroupDesc;
    private String groupId = "";//组日程id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add_rule);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from SettingScheduleActivity reloads the rule and its
        // timers. In add mode nothing is fetched.
        if (isGroupSchedule()) {
            setTitleText("组日程");
            mPresent.getScheduleByGroupId(groupId);
        } else {
            if ("-1".equals(id_2)) {
                setTitleText("添加日程");
                mWlanRefresh.setText("完成");
            } else {
                setTitleText("编辑日程");
                mWlanRefresh.setText("更新");
                mPresent.getRuleDetailById("selfsupermarket/schedule/getRuleById", id_2);
            }
        }
    }

    private void initView() {
        // The presenter gets this activity as both view types. mPresent is filled only when
        // setPresenter is called, and onResume depends on that having happened.
        new SchedulePresent(this, (ScheduleContract.GroupView) this);
        mWlanRefresh = (TextView) findViewById(R.id.wlan_refresh);
        mWlanRefresh.setOnClickListener(this);
        mScheduleAddRuleName = (EditText) findViewById(R.id.schedule_add_rule_name);
        mScheduleAddRuleTime = (TextView) findViewById(R.id.schedule_add_rule_time);
        mScheduleAddRuleTime.setOnClickListener(this);
        mScheduleAddRuleWeekRecyclerView = (RecyclerView) findViewById(R.id.schedule_add_rule_week_recyclerView);
        mScheduleAddRuleRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.schedule_add_rule_recyclerView);
        mScheduleAddTiming = (Button) findViewById(R.id.schedule_add_timing);
        mScheduleAddTiming.setOnClickListener(this);
        Intent intent = getIntent();
        // ruleId has to be present, because id_2.equals is called on it directly below and in both
        // back handlers.
        id_2 = intent.getStringExtra("ruleId");
        deviceId = intent.getStringExtra("deviceId");
        groupId = intent.getStringExtra("groupId");
        // Same decision as onKeyDown: a group view closes at once, while a personal rule asks
        // before discarding.
        findViewById(R.id.main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupSchedule()) {
                    finish();
                } else {
                    if (id_2.equals("-1")) {
                        exit("是否放弃保存?若放弃，日程将按照之前设置提醒。");
                    } else {
                        exit("是否放弃更新?若放弃，日程将按照之前设置提醒。");
                    }
                }
            }
        });
        mWlanRefresh.setVisibility(View.VISIBLE);
        stringList = new ArrayList<>();
        stringList.add("每天");
        stringList.add("周一");
        stringList.add("周二");
        stringList.add("周三");
        stringList.add("周四");
        stringList.add("周五");
        stringList.add("周六");
        stringList.add("周日");
        stringList.add("节假日");
        // Six columns lay the nine labels out as two rows, six and then three.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        mScheduleAddRuleWeekRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new WeekAdapter(stringList);
        // In edit and group mode the grid stays empty until setRuleDetail attaches an adapter
        // built after the loaded type is known.
        if (id_2.equals("-1")) {
            mScheduleAddRuleWeekRecyclerView.setAdapter(adapter);
        }
        //子日程
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mScheduleAddRuleRecyclerView.setLayoutManager(linearLayoutManager);
        tvGroupDesc = findViewById(R.id.tv_group_desc);
        tvGroupDesc.setVisibility(View.GONE);
        // Swipe actions on timers exist only for personal rules. Group mode disables the name, the
        // date picker, the day boxes and both save buttons.
        if (!isGroupSchedule()) {
            mScheduleAddRuleRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
            mScheduleAddRuleRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        } else {
            mScheduleAddRuleName.setEnabled(false);
            mScheduleAddRuleTime.setClickable(false);
            adapter.setEnable(false);
            mWlanRefresh.setVisibility(View.GONE);
            mScheduleAddTiming.setVisibility(View.GONE);
            setTitleText("组日程");
            tvGroupDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否是"返回键"
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGroupSchedule()) {
                finish();
            } else {
                if (id_2.equals("-1")) {
                    exit("是否放弃保存?若放弃，日程将按照之前设置提醒。");
                } else {
                    exit("是否放弃更新?若放弃，日程将按照之前设置提醒。");
                }
            }
            // The back key is not passed to super, which keeps the default back handling from
            // closing the screen. Closing then happens only through finish or the exit dialog.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes the activity without saving. Cancelling leaves the screen and its edits
     * as they are.
     */
    private void exit(String s) {
        new AlertDialog(this).builder()
                .setTitle("提示")
                .setMsg(s)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        String name;
        String t;
        switch (view.getId()) {
            case R.id.wlan_refresh:
                // Builds the week string from box list indices. If box 0 (every day) is checked,
                // the result is "0" alone and the loop stops at once. Otherwise the checked
                // indices are joined, so Monday plus Wednesday gives "1,3" and no checks give an
                // empty string.
                List<CheckBox> checkBoxes = adapter.getCheckBoxes();
                String week = "";
                for (int j = 0; j < checkBoxes.size(); j++) {
                    CheckBox checkBox = checkBoxes.get(j);
                    if (checkBoxes.get(0).isChecked()) {
                        week = String.valueOf(j);
                        break;
                    } else {
                        if (checkBox.isChecked()) {
                            if (week.equals("")) {
                                week = String.valueOf(j);
                            } else {
                                week = week + "," + j;
                            }
                        }
                    }
                }
                name = mScheduleAddRuleName.getText().toString().trim();
                t = mScheduleAddRuleTime.getText().toString().trim();
                // The name is required, while the dates and days may be left empty.
                if (name.isEmpty()) {
                    ActivityUtils.toast(this, "请输入日程名称");
                    return;
                }
                if (!TextUtils.isEmpty(t)) {
                    String startTime = "";
                    String endTime = "";
                    // A range reads "yyyy/MM/dd - yyyy/MM/dd" (23 chars). The first 10 chars are
                    // the start, and splitting on "-" leaves the end date as the second piece,
                    // still carrying its leading space. A single 10-char date is used as both
                    // start and end.
                    if (t.length() > 10&&t.contains("-")) {
                        String[] tSplit = t.split("-");
                        startTime = Util.datefor(t.substring(0, 10), "/", "-");
                        endTime = Util.datefor(tSplit[1], "/", "-");
                    } else {
                        startTime = Util.datefor(t.substring(0, 10), "/", "-");
                        endTime = startTime;
                    }
                    // The second-to-last argument is "0" for a new rule and "1" for an existing
                    // one. The last argument is false here and true in the timing button's save.
                    mPresent.save(deviceId, id_2, name, startTime, endTime, week, id_2.equals("-1") ? "0" : "1", false);
                } else {
                    mPresent.save(deviceId, id_2, name, "", "", week, id_2.equals("-1") ? "0" : "1", false);
                }
                break;
            case R.id.schedule_add_timing:
                // In add mode the rule is saved first, using the same week and date logic. The end
                // date here is taken from index 13 on, which skips "yyyy/MM/dd - ". When the
                // presenter reports the new id, setRuleId opens timer setup.
                if (id_2.equals("-1")) {
                    List<CheckBox> checkBoxes1 = adapter.getCheckBoxes();
                    String week1 = "";
                    for (int j = 0; j < checkBoxes1.size(); j++) {
                        CheckBox checkBox = checkBoxes1.get(j);
                        if (checkBoxes1.get(0).isChecked()) {
                            week1 = String.valueOf(j);
                            break;
                        } else {
                            if (checkBox.isChecked()) {
                                if (week1.equals(""))
                                    week1 = String.valueOf(j);
                                else
                                    week1 = week1 + "," + j;
                            }
                        }
                    }
                    name = mScheduleAddRuleName.getText().toString().trim();
                    t = mScheduleAddRuleTime.getText().toString().trim();
                    if (name.isEmpty()) {
                        ActivityUtils.toast(this, "请输入日程名称");
                        return;
                    }
                    if (!t.isEmpty()) {
                        String startTime = "";
                        String endTime = "";
                        if (t.length() > 10) {
                            startTime = Util.datefor(t.substring(0, 10), "/", "-");
                            endTime = Util.datefor(t.substring(13, t.length()), "/", "-");
                        } else {
                            startTime = Util.datefor(t.substring(0, 10), "/", "-");
                            endTime = startTime;
                        }
                        mPresent.save(deviceId, id_2, name, startTime, endTime, week1, id_2.equals("-1") ? "0" : "1", true);
                    } else {
                        mPresent.save(deviceId, id_2, name, "", "", week1, id_2.equals("-1") ? "0" : "1", true);
                    }
                } else {
                    // An existing rule goes straight to SettingScheduleActivity with timerId "-1",
                    // capped at 10 timers. Nothing happens until the rule detail has loaded into
                    // timerModel.
                    if (timerModel != null) {
                        if (timerModel.getDeviceScheduleTimerList().size() < 10) {
                            ActivityUtils.startActivityData2(this, SettingScheduleActivity.class, "ruleId", timerModel.getId(), "timerId", "-1", false);
                        } else {
                            ActivityUtils.toast(this, "定时最多10个");
                        }
                    }
                }
                break;
            case R.id.schedule_add_rule_time:
                // The current checks are captured into mType before the box list is cleared, so
                // the rebind after the picker can restore them. Clearing drops the old references,
                // and the next bind pass collects fresh ones.
                mType = "";
                List<CheckBox> checkBoxes1 = adapter.getCheckBoxes();
                for (int j = 0; j < checkBoxes1.size(); j++) {
                    CheckBox checkBox = checkBoxes1.get(j);
                    if (checkBoxes1.get(0).isChecked()) {
                        mType = String.valueOf(j);
                        break;
                    } else {
                        if (checkBox.isChecked()) {
                            if (mType.equals(""))
                                mType = String.valueOf(j);
                            else
                                mType = mType + "," + j;
                        }
                    }
                }
                adapter.getCheckBoxes().clear();
                String s = mScheduleAddRuleTime.getText().toString().trim();
                // Hides the keyboard so the popup opens without it on top.
                if (isSoftShowing(this)) { //收起键盘
                    InputMethodManager imm = (InputMethodManager) ScheduleAddRuleActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ScheduleAddRuleActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Empty text or a range (over 11 chars) opens the range calendar. A 10-char single
                // date opens the single-date calendar.
                if (s.length() > 11 || s.isEmpty()) {
                    showPopwindow(true);
                } else {
                    showPopwindow(false);
                }
                break;
            case R.id.date_two:
                // date_two switches to the range calendar: it jumps to today, clears the other
                // calendar's range and resets the header. Calendar.MONTH counts from 0, so January
                // shows as 0 + 1 = 1月.
                Calendar schemeDate = Calendar.getInstance();
                mDateCalendarView.scrollToCalendar(schemeDate.get(Calendar.YEAR), schemeDate.get(Calendar.MONTH) + 1, schemeDate.get(Calendar.DAY_OF_MONTH));
                mDateCalendarView1.clearSelectRange();
                mDateCalendarView.setVisibility(View.VISIBLE);
                mDateCalendarView1.setVisibility(View.GONE);
                mDateMonth.setText(schemeDate.get(Calendar.YEAR) + "年" + (schemeDate.get(Calendar.MONTH) + 1) + "月");
                break;
            case R.id.date_one:
                // date_one does the reverse and shows the single-date calendar at today.
                Calendar schemeDate2 = Calendar.getInstance();
                mDateCalendarView1.scrollToCalendar(schemeDate2.get(Calendar.YEAR), schemeDate2.get(Calendar.MONTH) + 1, schemeDate2.get(Calendar.DAY_OF_MONTH));
                mDateCalendarView.clearSelectRange();
                mDateCalendarView1.setVisibility(View.VISIBLE);
                mDateCalendarView.setVisibility(View.GONE);
                mDateMonth.setText(schemeDate2.get(Calendar.YEAR) + "年" + (schemeDate2.get(Calendar.MONTH) + 1) + "月");
                break;
            case R.id.date_finish:
                // Same mode choice as the dismiss listener. Text of at most 11 chars selects
                // single mode, which on rebind leaves only "每天" checked.
                String s2 = mScheduleAddRuleTime.getText().toString().trim();
                if (s2.length() > 11 || s2.isEmpty()) {
                    adapter.setInit(false);
                } else {
                    adapter.setInit(true);
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
                break;
        }
    }

    /**
     * Counts the keyboard as shown whenever the visible display frame ends above the bottom of the
     * decor view, that is, any nonzero gap between the decor height and rect.bottom.
     */
    public static boolean isSoftShowing(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    @Override
    public void setPresenter(ScheduleContract.Present presenter) {
        mPresent = presenter;
    }

    @Override
    public void setRuleDetailList(List<ScheduleBean> ruleBeans) {

    }

    @Override
    public void setRuleDetail(final ScheduleBean model) {
        // The model is kept for the timing button's 10-timer cap and for swipe delete. A fresh
        // week adapter is attached even when model is null, and in group mode it is built
        // disabled.
        timerModel = model;
        //组日程
        if (isGroupSchedule()) {
            adapter = new WeekAdapter(stringList, false);
        } else {
            adapter = new WeekAdapter(stringList);
        }
        mScheduleAddRuleWeekRecyclerView.setAdapter(adapter);
        if (model != null) {
            id_2 = model.getId();
            mScheduleAddRuleName.setText(model.getName());
            String dataStart = "";
            String dataEnd = "";
            // Null, empty or "0000-00-00" dates count as unset and show as nothing.
            if (model.getBeginDate() != null && !model.getBeginDate().equals("") && !model.getBeginDate().equals("0000-00-00")) {
                dataStart = Util.datefor(model.getBeginDate(), "-", "/");
            }
            // The end is appended as " - end" only when it differs from the start. A one-day rule
            // therefore shows a single 10-char date, and the picker later opens in single mode.
            if (model.getEndDate() != null && !model.getEndDate().equals("") && !model.getEndDate().equals("0000-00-00") && !dataStart.equals(Util.datefor(model.getEndDate(), "-", "/"))) {
                dataEnd = " - " + Util.datefor(model.getEndDate(), "-", "/");
            }
            // mType is set after setAdapter but before RecyclerView binds on its next layout pass,
            // so convert sees the loaded day codes.
            mType = model.getType();
            mScheduleAddRuleTime.setText(dataStart + dataEnd);
            // The timer list is replaced only when the model has timers. Tapping a timer opens it
            // in SettingScheduleActivity only for personal rules.
            if (model.getDeviceScheduleTimerList() != null && model.getDeviceScheduleTimerList().size() != 0) {
                scheduleSubAdapter = new ScheduleSubAdapter(model.getDeviceScheduleTimerList());
                mScheduleAddRuleRecyclerView.setAdapter(scheduleSubAdapter);
                if (!isGroupSchedule()) {
                    scheduleSubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ActivityUtils.startActivityData2(ScheduleAddRuleActivity.this, SettingScheduleActivity.class, "ruleId", id_2, "timerId", model.getDeviceScheduleTimerList().get(position).getId(), false);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setRuleId(String model) {
        // Storing the returned id makes later saves send "1" and makes onResume load the rule.
        // Timer setup then opens with timerId "-1" for a new timer.
        if (model != null) {
            id_2 = model;
            ActivityUtils.startActivityData2(this, SettingScheduleActivity.class, "ruleId", model, "timerId", "-1", false);
        }
    }
    @Override
    public void setScheduleGroupData(ScheduleGroupBean model) {
        // Only the first schedule of the group is shown, and the group's time list becomes its
        // timer list so setRuleDetail can render it unchanged. A null or empty schedule list
        // leaves the screen as it was.
        if(model.getScheduleInfoList() != null && model.getScheduleInfoList().size() > 0){
            ScheduleBean scheduleBean = model.getScheduleInfoList().get(0);
            scheduleBean.setDeviceScheduleTimerList(model.getTimeList());
            setRuleDetail(scheduleBean);
        }
    }


    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both buttons use the same fixed width and the row's full height. "取消" is at menu
            // position 0 and "删除" at position 1, which the click listener relies on.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // MATCH_PARENT 自适应高度，保持和Item一样高
            SwipeMenuItem deleteItem1 = new SwipeMenuItem(ScheduleAddRuleActivity.this)
                    .setText("取消")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setBackgroundColor(Color.parseColor("#d5d5d5"))
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem1);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ScheduleAddRuleActivity.this)
                    .setText("删除")
                    .setTextSize(16)
                    .setBackgroundColor(Color.parseColor("#d3191a"))
                    .setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Only position 1 (删除) acts, and position 0 just closes the menu. The timer id is read
            // from timerModel before the row is removed, so it belongs to the swiped row.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            if (menuBridge.getPosition() == 1) {
                RegisterEntity registerEntity = new RegisterEntity();
                registerEntity.setId(timerModel.getDeviceScheduleTimerList().get(adapterPosition).getId());
                mPresent.saveAndDeleteTiming(registerEntity, "selfsupermarket/schedule/deleteTimer");
                scheduleSubAdapter.remove(adapterPosition);
                scheduleSubAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Binds the nine day labels as check boxes and enforces the day-selection rules that depend on
     * whether the date text is a single date or a range.
     */
    private class WeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Every CheckBox bound by convert, in bind order. The save and picker code read list index
         * as the day code.
         */
        private List<CheckBox> checkBoxes = new ArrayList<>();
        /**
         * Applied to each box as it binds. setEnable also updates boxes that are already bound.
         */
        boolean enable = true;

        public WeekAdapter(@Nullable List<String> data) {
            super(R.layout.item_week, data);
            checkBoxes.clear();
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setClickable(enable);
            }
        }

        /**
         * True when the date text holds a single date. It is set from the text length after the
         * picker closes.
         */
        private boolean isSingle = false;

        public void setInit(boolean bool) {
            isSingle = bool;
        }

        public WeekAdapter(@Nullable List<String> data, boolean enable) {
            super(R.layout.item_week, data);
            checkBoxes.clear();
            this.enable = enable;
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            helper.setText(R.id.week_check, item);
            final CheckBox c = helper.getView(R.id.week_check);
            checkBoxes.add(c);
            c.setClickable(enable);
            c.setEnabled(enable);

            // In single mode with a date of at most 10 chars, every box bound so far is reset so
            // only "每天" stays checked.
            if (isSingle) {
                if (!mScheduleAddRuleTime.getText().toString().isEmpty() && mScheduleAddRuleTime.getText().length() <= 10) {
                    for (CheckBox checkBox : checkBoxes) {
                        if (!checkBox.getText().equals("每天") ) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    }
                }


            } else {
                // Otherwise a box is checked when its position is in mType. With "1,3", position 3
                // fails the first entry (unchecked) and then matches the second (checked), while
                // position 5 ends unchecked. An empty mType leaves the box as it is.
                if (mType != null && !mType.equals("")) {
                    List<Integer> list = Util.stringToListInteger(mType);
                    //获取多个日期
                    for (int i = 0; i < list.size(); i++) {
                        if ((int) list.get(i) == helper.getLayoutPosition()) {
                            c.setChecked(true);
                            break;
                        } else {
                            c.setChecked(false);
                        }

                    }
                }
            }
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no date chosen, a tapped box is unchecked again.
                    if (mScheduleAddRuleTime.getText().toString().isEmpty()) {
                        c.setChecked(false);
                    } else {
                        String s = mScheduleAddRuleTime.getText().toString().trim();
                        if (s != null && !s.equals("")) {
                            // Range mode: tapping "每天" makes it the only checked box. Tapping any
                            // other day unchecks "每天" and leaves the tapped box checked whatever
                            // its prior state.
                            if (s.length() > 10) { //日历多选
                                if (c.getText().equals("每天")) {
                                    for (CheckBox checkBox : checkBoxes) {
                                        if (!checkBox.getText().equals("每天") ) {
                                            checkBox.setChecked(false);
                                        } else {
                                            checkBox.setChecked(true);
                                        }
                                    }
                                } else {
                                    for (CheckBox checkBox : checkBoxes) {
                                        if (checkBox.getText().equals("每天")) {
                                            checkBox.setChecked(false);
                                        }
                                    }
                                    c.setChecked(true);
                                }

                            } else if (s.length() <= 10 && !s.isEmpty()) {   //日历单选
                                // Single-date mode: any tap resets the boxes to "每天" only, so
                                // picking specific days needs a date range.
                                for (CheckBox checkBox : checkBoxes) {
                                    if (!checkBox.getText().equals("每天") ) {
                                        checkBox.setChecked(false);
                                    } else {
                                        checkBox.setChecked(true);
                                    }
                                }
                            }

                        }
                    }
                }
            });
        }




        public List<CheckBox> getCheckBoxes() {
            return checkBoxes;
        }
    }

    /**
     * Builds a new popup on every call. isCheckTwo picks the range calendar (date_two) over the
     * single-date one (date_one).
     */
    private void showPopwindow(boolean isCheckTwo) {
        // 利用layoutInflater获得View
        View view = View.inflate(this, R.layout.popuwindow_date, null);
        //下面两个RadioButton
        mDateTwo = view.findViewById(R.id.date_two);
        mDateTwo.setOnClickListener(this);
        mDateOne = view.findViewById(R.id.date_one);
        mDateOne.setOnClickListener(this);
        //完成
        mDateFinish = view.findViewById(R.id.date_finish);
        mDateFinish.setOnClickListener(this);
        //日期
        mDateMonth = view.findViewById(R.id.date_month);
        //两个日历控件
        mDateCalendarView = view.findViewById(R.id.date_calendarView);
        mDateCalendarView1 = view.findViewById(R.id.date_calendarView1);
        //添加日程时间
        final String mScheduleAddRuleTimes = mScheduleAddRuleTime.getText().toString().trim();
        //选中按钮的显示
        if (isCheckTwo) {
            //日期选择控件可见和不可见
            mDateCalendarView.setVisibility(View.VISIBLE);
            mDateCalendarView1.setVisibility(View.GONE);
            //选中日期多选按钮
            mDateOne.setChecked(false);
            mDateTwo.setChecked(true);
        } else {
            mDateCalendarView1.setVisibility(View.VISIBLE);
            mDateCalendarView.setVisibility(View.GONE);
            //选中日期单选按钮
            mDateOne.setChecked(true);
            mDateTwo.setChecked(false);
        }
        // Existing text preselects the calendar. A range is parsed at fixed offsets (year 0-4,
        // month 5-7, day 8-10, end date from 13), and a single date only scrolls the single
        // calendar to that day.
        if (mScheduleAddRuleTimes != null && !mScheduleAddRuleTimes.isEmpty()) {

                if (mScheduleAddRuleTimes.length() > 10) {  //多选，格式 yyyy/MM/dd - yyyy/MM/dd
                    String one = mScheduleAddRuleTimes.substring(0, 10);  //开始日期
                    String two = mScheduleAddRuleTimes.substring(13, mScheduleAddRuleTimes.length());    //结束日期

                    int yearOne = Integer.parseInt(one.substring(0, 4));   //年
                    int monthOne = Integer.parseInt(one.substring(5, 7));  //月份

                    int dayOne = Integer.parseInt(one.substring(8, one.length())); // 天

                    int yearTwo = Integer.parseInt(two.substring(0, 4));   //年
                    int monthTwo = Integer.parseInt(two.substring(5, 7));  //月份
                    int dayTwo = Integer.parseInt(two.substring(8, two.length())); // 天
                    mDateMonth.setText(yearOne + "年" + monthOne + "月");

                    mDateCalendarView.setSelectCalendarRange(yearOne, monthOne, dayOne, yearTwo, monthTwo, dayTwo);

                } else {   //单选，格式 yyyy/MM/dd
                    String one = mScheduleAddRuleTimes.substring(0, 10);
                    int year = Integer.parseInt(one.substring(0, 4));   //年
                    int month = Integer.parseInt(one.substring(5, 7));  //月份
                    int day = Integer.parseInt(one.substring(8, one.length())); // 天
                    mDateCalendarView1.scrollToCalendar(year, month, day);
                }

        } else {
            // With no text yet, the header shows the current month.
            Calendar schemeDate = Calendar.getInstance();
            mDateMonth.setText(schemeDate.get(Calendar.YEAR) + "年" + (schemeDate.get(Calendar.MONTH) + 1) + "月");
        }
        //日历月份变化监听
        mDateCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mDateMonth.setText(year + "年" + month + "月");
            }
        });
        mDateCalendarView1.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mDateMonth.setText(year + "年" + month + "月");
            }
        });
        //单独选择一个日期调用
        mDateCalendarView1.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Only user taps count. The pick writes a zero-padded date, closes the popup and
                // switches the day boxes to single mode.
                if (isClick) {
                    mScheduleAddRuleTime.setText(calendar.getYear() + "/" + getFormatNum(calendar.getMonth()) + "/" + getFormatNum(calendar.getDay()));
                    mDateMonth.setText(calendar.getYear() + "年" + getFormatNum(calendar.getMonth()) + "月");
                    popWindow.dismiss();
                    adapter.setInit(true);
                    adapter.notifyDataSetChanged();

                }
            }
        });
        //选择日期范围
        mDateCalendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }

            @Override
            public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isOutOfMaxRange) {
                ActivityUtils.toast(ScheduleAddRuleActivity.this, "至少选择两个日期");
            }

            @Override
            public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isEnd) {

                mDateMonth.setText(calendar.getYear() + "年" + getFormatNum(calendar.getMonth()) + "月");
                // The first tap of a range writes the start date. The second appends " - end",
                // closes the popup and switches to range mode, which produces the 23-char text
                // that save splits.
                if (!isEnd) {
                    mScheduleAddRuleTime.setText(calendar.getYear() + "/" + getFormatNum(calendar.getMonth()) + "/" + getFormatNum(calendar.getDay()));
                } else {
                    String s = mScheduleAddRuleTime.getText().toString().trim();
                    mScheduleAddRuleTime.setText(s + " - " + calendar.getYear() + "/" + getFormatNum(calendar.getMonth()) + "/" + getFormatNum(calendar.getDay()));
                    popWindow.dismiss();
                    adapter.setInit(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mDateCalendarView.setWeekBar(RangeWeekBar.class);//自定义星期栏
        mDateCalendarView1.setWeekBar(RangeWeekBar.class);//自定义星期栏
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The popup covers the whole screen with a translucent black background. Setting a
        // background drawable along with outside-touchable lets a tap outside close it.
        popWindow = new PopupWindow(view, screenWidth, screenHeight);
        // 设置动画效果
        popWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // 设置焦点为可点击
        popWindow.setFocusable(true);
        view.setFocusable(true);
        popWindow.setOutsideTouchable(true);    //点击外部可关闭

        // Every close, including the calendar listeners' own dismiss calls, rebinds the day boxes
        // in the mode given by the final text: over 11 chars or empty means range, otherwise
        // single.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String s = mScheduleAddRuleTime.getText().toString().trim();
                if (s.length() > 11 || s.isEmpty()) {
                    adapter.setInit(false);
                } else {
                    adapter.setInit(true);
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);

        // 在底部显示
        popWindow.showAtLocation(mWlanRefresh, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07" and 12 stays "12". This keeps each date
     * at exactly 10 chars, which the length checks and substring offsets depend on.
     */
    private String getFormatNum(int i) {
        if (i < 10 && i >= 0)
            return "0" + i;
        else
            return i + "";
    }

    /**
     * A non-empty groupId means a read-only group schedule. Null and empty both mean a personal
     * rule.
     */
    private boolean isGroupSchedule() {
        if (!TextUtils.isEmpty(groupId)) {
            return true;
        }
        return false;
    }
}
