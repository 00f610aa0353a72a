/*
 * An Android screen creates a new schedule group or edits an existing one: a name, a single date
 * or a date range, a set of week or holiday repeat options, and the timers and devices attached to
 * the group. The intent extra "ruleId" is kept in groupId, and the value "-1" selects add mode;
 * any other value makes onResume ask the presenter for the group. The presenter answers through
 * setScheduleGroupData, which feeds setRuleDetail, and that rebuilds the week adapter, the timer
 * list and the device dialog. A full-screen popup with two calendars writes the date text, and
 * that text's length (10 for one date, 23 for a range) decides how the week checkboxes may be
 * ticked. The save and add-timer buttons turn the ticked boxes into a comma-separated index string
 * and pass it with the dates to saveSchedules.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.SchedulePresent;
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
 * 添加/修改日程
 *
 */
public class ScheduleGroupAddRuleActivity extends BaseActivity implements View.OnClickListener, ScheduleContract.View, ScheduleContract.GroupView {
    /**
     * Assigned only in setPresenter; no other code in this class sets it, so presenter calls
     * depend on that callback having run.
     */
    private ScheduleContract.Present mPresent;
    private EditText mScheduleAddRuleName;
    private TextView mScheduleAddRuleTime;
    private RecyclerView mScheduleAddRuleWeekRecyclerView;
    private SwipeMenuRecyclerView mScheduleAddRuleRecyclerView;
    private Button mScheduleAddTiming;
    private WeekAdapter adapter;
    /**
     * Nine labels in a fixed order: index 0 is every day, 1 to 7 are Monday to Sunday, and 8 is
     * holidays. The index is what ends up in the saved type string.
     */
    private List<String> stringList;
    private ScheduleSubAdapter scheduleSubAdapter;
    private PopupWindow popWindow;
    private RadioButton mDateTwo;
    private RadioButton mDateOne;
    private TextView mDateMonth;
    private TextView mDateFinish;
    private CalendarView mDateCalendarView;
    private CalendarView mDateCalendarView1;
    private TextView mWlanRefresh;
    /**
     * Stays null until setRuleDetail runs, so the add-timer and swipe-delete paths that read it
     * depend on the group having loaded.
     */
    private ScheduleBean timerModel = null;
    /**
     * "-1" means add mode; setRuleDetail and setRuleId overwrite it with the server's group id.
     */
    private String groupId = "";
    /**
     * Starts as the intent extra and is replaced by setScheduleGroupData with every member device
     * id joined by commas.
     */
    private String deviceId = "";
    /**
     * Comma-separated checkbox indices such as "1,3", or "0" for every day; WeekAdapter.convert
     * reads it to restore ticks when not in single-date mode.
     */
    private String mType = "";
    private TextView tvDevs;
    /**
     * Set only when the loaded group has at least one member schedule; showAlertDialog and
     * initDevsAdapter depend on it.
     */
    ScheduleGroupBean mScheduleGroupBean;
    AlertScheduleDevsDialog devsDialog;
    RecyclerView rvDevs;
    ScheduleDevsAdapter devsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add_rule_group);
        initView();
    }

    /**
     * The mode is checked on every resume, so returning from the timer settings screen in edit
     * mode reloads the group and shows any timers added there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("-1".equals(groupId)) {
            setTitleText("添加日程");
            mWlanRefresh.setText("完成");
            tvDevs.setVisibility(View.GONE);
        } else {
            setTitleText("编辑日程");
            mWlanRefresh.setText("更新");
            mPresent.getScheduleByGroupId(groupId);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The presenter is expected to hand itself back through setPresenter; the cast picks the
        // GroupView-typed constructor.
        new SchedulePresent(this, (ScheduleContract.GroupView) this);
        mWlanRefresh = findViewById(R.id.wlan_refresh);
        mWlanRefresh.setOnClickListener(this);
        mScheduleAddRuleName = findViewById(R.id.schedule_add_rule_name);
        mScheduleAddRuleTime = findViewById(R.id.schedule_add_rule_time);
        mScheduleAddRuleTime.setOnClickListener(this);
        mScheduleAddRuleWeekRecyclerView = findViewById(R.id.schedule_add_rule_week_recyclerView);
        mScheduleAddRuleRecyclerView =  findViewById(R.id.schedule_add_rule_recyclerView);
        mScheduleAddTiming = findViewById(R.id.schedule_add_timing);
        mScheduleAddTiming.setOnClickListener(this);
        // Both extras are read before any click can happen, because the back handler and onResume
        // branch on groupId.
        groupId = getIntent().getStringExtra("ruleId");
        deviceId = getIntent().getStringExtra("deviceId");

        findViewById(R.id.main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("-1".equals(groupId)) {
                    exit("是否放弃保存?若放弃，日程将按照之前设置提醒。");
                } else {
                    exit("是否放弃更新?若放弃，日程将按照之前设置提醒。");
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

        // Six columns, so the nine options wrap onto two rows.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        mScheduleAddRuleWeekRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // In edit mode setRuleDetail replaces this week adapter once the loaded schedule arrives.
        adapter = new WeekAdapter(stringList);
        mScheduleAddRuleWeekRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mScheduleAddRuleRecyclerView.setLayoutManager(layoutManager);
        // The swipe menu is built by mSwipeMenuCreator and its clicks go to
        // mMenuItemClickListener, which maps menu index 1 to deletion.
        mScheduleAddRuleRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mScheduleAddRuleRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // The device count stays hidden in add mode and becomes visible only when
        // setScheduleGroupData receives members.
        tvDevs = findViewById(R.id.tv_dev_num);
        tvDevs.setOnClickListener(this);
        devsDialog = new AlertScheduleDevsDialog(this).builder();
        rvDevs = devsDialog.getRv();
    }

    /**
     * The hardware back key shows the same discard prompt as the toolbar back arrow, with wording
     * chosen by add or edit mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("-1".equals(groupId)) {
                exit("是否放弃保存?若放弃，日程将按照之前设置提醒。");
            } else {
                exit("是否放弃更新?若放弃，日程将按照之前设置提醒。");
            }
            // Returning false without calling super keeps the default back handling from starting,
            // so the screen closes only through the dialog's confirm button.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming calls finish(); the cancel listener is empty, so cancelling just closes the
     * dialog.
     */
    private void exit(String msg) {
        new AlertDialog(this).builder().setTitle("提示").setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


	@Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Saves the schedule; the final false argument separates this path from the add-timer
            // path below, which passes true.
            case R.id.wlan_refresh:
                List<CheckBox> checkBoxes = adapter.getCheckBoxes();
                String s = "";
                for (int i = 0; i < checkBoxes.size(); i++) {
                    CheckBox checkBox = checkBoxes.get(i);
                    // If the first box (every day) is ticked, the result is just "0" and all other
                    // boxes are ignored. Otherwise checked indices are joined, e.g. Monday and
                    // Wednesday give "1,3". No ticks leave an empty string.
                    if (checkBoxes.get(0).isChecked()) {
                        s = String.valueOf(i);
                        break;
                    } else {
                        if (checkBox.isChecked()) {
                            if (s.equals("")) {
                                s = String.valueOf(i);
                            } else {
                                s += ("," + i);
                            }
                        }
                    }
                }
                String scheduleName = mScheduleAddRuleName.getText().toString().trim();
                String scheduleTime = mScheduleAddRuleTime.getText().toString().trim();

                // Only the name is required; an empty date falls through to the branch that sends
                // empty begin and end dates.
                if (scheduleName.isEmpty()) {
                    ActivityUtils.toast(this, "请输入日程名称");
                    return;
                }

                if (!TextUtils.isEmpty(scheduleTime)) {
                    //日历多日期
                    String beginTime = "";
                    String endTime = "";
                    // A range reads "yyyy/MM/dd - yyyy/MM/dd". Splitting on "-" gives the start
                    // with a trailing space and the end with a leading space; the start is taken
                    // as the first 10 characters instead. A single date has length 10, so it fails
                    // this test and is used as both begin and end.
                    if (scheduleTime.length() > 10 && scheduleTime.contains("-")) {
                        String[] split = scheduleTime.split("-");
                        beginTime =  Util.datefor(scheduleTime.substring(0, 10), "/", "-");
                        endTime = Util.datefor(split[1], "/", "-");
                    } else {
                        endTime = beginTime = Util.datefor(scheduleTime.substring(0, 10), "/", "-");
                    }
                    // The seventh argument is "0" in add mode and "1" in edit mode.
                    mPresent.saveSchedules(deviceId, groupId, scheduleName, beginTime, endTime, s, "-1".equals(groupId) ? "0" : "1",false);
                } else {
                    mPresent.saveSchedules(deviceId, groupId, scheduleName, "", "", s, "-1".equals(groupId) ? "0" : "1",false);
                }
                break;
			// In add mode the schedule has to be saved first (flag true); setRuleId then receives
			// the new id and opens the timer editor. In edit mode the timer editor opens directly
			// for a new timer.
			case R.id.schedule_add_timing:
                if ("-1".equals(groupId)) {
                    List<CheckBox> checkBoxes2 = adapter.getCheckBoxes();
                    String str = "";
                    for (int i = 0; i < checkBoxes2.size(); i++) {
                        CheckBox checkBox = checkBoxes2.get(i);
                        if (checkBoxes2.get(0).isChecked()) {
                            str = String.valueOf(i);
                            break;
                        } else {
                            if (checkBox.isChecked()) {
                                if (str.equals("")) {
                                    str = String.valueOf(i);
                                } else {
                                    str += ("," + i);
                                }
                            }
                        }
                    }
                    String scheduleName2 = mScheduleAddRuleName.getText().toString().trim();
                    String scheduleTime2 = mScheduleAddRuleTime.getText().toString().trim();

                    if (scheduleName2.isEmpty()) {
                        ActivityUtils.toast(this, "请输入日程名称");
                        return;
                    }
                    if (!scheduleTime2.isEmpty()) {
                        //日历多日期
                        String beginTime = "";
                        String endTime = "";
                        // A range is 23 characters: 10 for the start, 3 for " - ", then the end
                        // from index 13 onward, so substring(13) is the end date without the
                        // padding that the split above leaves.
                        if (scheduleTime2.length() > 10) {
                            beginTime =  Util.datefor(scheduleTime2.substring(0, 10), "/", "-");
                            endTime = Util.datefor(scheduleTime2.substring(13, scheduleTime2.length()), "/", "-");
                        } else {
                            endTime = beginTime = Util.datefor(scheduleTime2.substring(0, 10), "/", "-");
                        }
                        mPresent.saveSchedules(deviceId, groupId, scheduleName2, beginTime, endTime, str, "-1".equals(groupId) ? "0" : "1",true);
                    } else {
                        mPresent.saveSchedules(deviceId, groupId, scheduleName2, "", "", str, "-1".equals(groupId) ? "0" : "1",true);
                    }
                } else {
                    // Nothing happens until the group has loaded into timerModel.
                    if (timerModel != null) {
                        // At most 10 timers per group: with 9 existing timers a tenth can be
                        // added, and with 10 a toast is shown instead.
                        if (timerModel.getDeviceScheduleTimerList().size() < 10) {
                            ActivityUtils.startActivityData2(this, SettingScheduleGroupActivity.class, "ruleId", timerModel.getGroupId(), "timerId", "-1", false);
                        } else {
                            ActivityUtils.toast(this, "定时最多10个");
                        }
                    }
                }
                break;

            // Opens the date popup. mType is recomputed from the current ticks first, so the week
            // grid re-renders with the same selection once the popup closes.
            case R.id.schedule_add_rule_time:
                mType = "";
                List<CheckBox> checkBoxes1 = adapter.getCheckBoxes();
                for (int i = 0; i < checkBoxes1.size(); i++) {
                    CheckBox checkBox = checkBoxes1.get(i);
                    if (checkBoxes1.get(0).isChecked()) {
                        mType = String.valueOf(i);
                        break;
                    } else {
                        if (checkBox.isChecked()) {
                            if (mType.equals("")) {
                                mType = String.valueOf(i);
                            } else {
                                mType += ("," + i);
                            }
                        }
                    }
                }
                // Emptying the collected boxes makes the next rebind fill the list again, instead
                // of adding to boxes that were collected earlier.
                adapter.getCheckBoxes().clear();
                String date = mScheduleAddRuleTime.getText().toString().trim();
                // Hides the keyboard, which may still be up from the name field, before the
                // full-screen popup covers the screen.
                if (isSoftShowing(this)) {
                    //获取当前Activity，若为正在显示状态，则隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // An empty date or a range opens the range calendar; a single 10-character date
                // opens the single-date calendar.
                if (date.length() > 11 || date.isEmpty()) {
                    showPopwindow(true);
                } else {
                    showPopwindow(false);
                }
                break;
            // Switches to the range calendar at today's month. Calendar.MONTH is zero-based, hence
            // the +1 for both the scroll and the label.
            case R.id.date_two:
                Calendar serverTime = Calendar.getInstance();
                mDateCalendarView.scrollToCalendar(serverTime.get(Calendar.YEAR), serverTime.get(Calendar.MONTH) + 1, serverTime.get(Calendar.DAY_OF_MONTH));
                // Clears any range state on the single-date calendar before it is hidden.
                mDateCalendarView1.clearSelectRange();
                mDateCalendarView.setVisibility(View.VISIBLE);
                mDateCalendarView1.setVisibility(View.GONE);
                mDateMonth.setText(serverTime.get(Calendar.YEAR) + "年" + (serverTime.get(Calendar.MONTH) + 1) + "月");
                break;

            // Mirrors the range case for the single-date calendar and clears the range calendar's
            // selection.
            case R.id.date_one:
                Calendar serverTime1 = Calendar.getInstance();
                mDateCalendarView1.scrollToCalendar(serverTime1.get(Calendar.YEAR), serverTime1.get(Calendar.MONTH) + 1, serverTime1.get(Calendar.DAY_OF_MONTH));
                mDateCalendarView.clearSelectRange();
                mDateCalendarView1.setVisibility(View.VISIBLE);
                mDateCalendarView.setVisibility(View.GONE);
                mDateMonth.setText(serverTime1.get(Calendar.YEAR) + "年" + (serverTime1.get(Calendar.MONTH) + 1) + "月");
                break;

            // Resets the week adapter's mode from the date text: an empty date or a range clears
            // single mode, and a single date sets it. The adapter then rebinds before the popup
            // closes.
            case R.id.date_finish:
                String time2 = mScheduleAddRuleTime.getText().toString().trim();
                if (time2.length() > 11 || time2.isEmpty()) {
                    adapter.setInit(false);
                }else {
                    adapter.setInit(true);
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
                break;
            // The device count opens the member-device dialog.
            case  R.id.tv_dev_num:
                showAlertDialog();
                break;
        }
    }
    /**
     * Does nothing until a group with member devices has loaded.
     */
    private void showAlertDialog() {
        if (mScheduleGroupBean == null) {
            return;
        }
        initDevsAdapter();
        devsDialog.show();
    }
    /**
     * Rebuilt each time, so the dialog always lists the current members of mScheduleGroupBean;
     * callers must set that field first.
     */
    private void initDevsAdapter() {
        devsAdapter = new ScheduleDevsAdapter(R.layout.item_schedule_dev, mScheduleGroupBean.getScheduleInfoList());
        devsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Deleting a member sends the group id together with the row's schedule id and
                // device id to deleteGroupTiming; the list is not changed locally here.
                if (id == R.id.tv_dev_del) {
                    RegisterEntity registerEntity = new RegisterEntity();
                    registerEntity.setGroupId(groupId);
                    registerEntity.setId(devsAdapter.getData().get(position).getId());
                    registerEntity.setDeviceId(devsAdapter.getData().get(position).getDeviceId());
                    mPresent.deleteGroupTiming(registerEntity);
                }
            }
        });
        rvDevs.setAdapter(devsAdapter);
    }
    /**
     * 软键盘是否显示
     */
    public static boolean isSoftShowing(Activity activity) {
        //获取当前屏幕的大小
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //得到应用区域的大小
        Rect rect = new Rect();
        // The visible frame ends above the keyboard. Example: decor height 2000 and visible bottom
        // 1200 give 800, so the keyboard counts as showing; any nonzero gap is treated the same
        // way.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }


    @Override
    public void setPresenter(ScheduleContract.Present presenter) {
        mPresent = presenter;
    }

    @Override
    public void setRuleDetailList(List<ScheduleBean> list) {

    }

    /**
     * Fills the whole form from one schedule. The week adapter is replaced first, so its collected
     * checkbox list starts empty and rebinds from mType.
     */
    @Override
    public void setRuleDetail(ScheduleBean schedule) {
        this.timerModel = schedule;
        adapter = new WeekAdapter(stringList);
        mScheduleAddRuleWeekRecyclerView.setAdapter(adapter);
        // When schedule is null, only the fresh week adapter is applied and the form fields keep
        // their text.
        if (timerModel != null) {
            groupId = timerModel.getGroupId();
            mScheduleAddRuleName.setText(timerModel.getName());

            String time = "";
            String time2 = "";
            // Dates arrive with "-" separators and are shown with "/". An empty value or
            // "0000-00-00" is treated as no date.
            if (schedule.getBeginDate() != null && !schedule.getBeginDate().equals("") && !schedule.getBeginDate().equals("0000-00-00")) {
                time = Util.datefor(schedule.getBeginDate(), "-", "/");
            }
            // A range is shown only when the end date differs from the start, so equal dates give
            // a 10-character single date and different ones give 23 characters.
            if (schedule.getEndDate() != null && !schedule.getEndDate().equals("") && !schedule.getEndDate().equals("0000-00-00")) {
                if (!time.equals(Util.datefor(schedule.getEndDate(), "-", "/"))) {
                    time2 = " - " + Util.datefor(schedule.getEndDate(), "-", "/");
                }
            }
            // Must be set before the week grid binds, because convert restores ticks from it when
            // single mode is off.
            mType = schedule.getType();
            mScheduleAddRuleTime.setText(time + time2);
            // The timer list adapter is attached only when timers exist; with none, the list keeps
            // whatever adapter it had.
            if (schedule.getDeviceScheduleTimerList() != null && schedule.getDeviceScheduleTimerList().size() != 0) {
                scheduleSubAdapter = new ScheduleSubAdapter(schedule.getDeviceScheduleTimerList());
                mScheduleAddRuleRecyclerView.setAdapter(scheduleSubAdapter);
                scheduleSubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Opens the timer editor for the tapped timer, using its id and the
                        // current group id.
                        ActivityUtils.startActivityData2(ScheduleGroupAddRuleActivity.this, SettingScheduleGroupActivity.class, "ruleId", groupId, "timerId", schedule.getDeviceScheduleTimerList().get(position).getId(), false);
                    }
                });
            }
            // Reached from setScheduleGroupData after mScheduleGroupBean is set, which
            // initDevsAdapter requires.
            initDevsAdapter();
        }
    }
    /**
     * Every timer row gets the same two right-side items: index 0 is the grey "取消" (cancel) and
     * index 1 is the red "删除" (delete).
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem closeItem2 = new SwipeMenuItem(ScheduleGroupAddRuleActivity.this)
                    .setText("取消")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setBackgroundColor(Color.parseColor("#d5d5d5"))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(closeItem2); // 添加一个按钮

            SwipeMenuItem closeItem3 = new SwipeMenuItem(ScheduleGroupAddRuleActivity.this)
                    .setText("删除")
                    .setTextSize(16)
                    .setBackgroundColor(Color.parseColor("#d3191a"))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(closeItem3); // 添加一个按钮
        }
    };

    /**
     * The menu is closed first on any tap; only menu index 1 acts, and index 0 just closes it.
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            //position:列表位置
            int adapterPosition = menuBridge.getAdapterPosition();
            //menuPosition:menu位置
            int menuPosition = menuBridge.getPosition();
            if (menuPosition == 1) {
                RegisterEntity registerEntity = new RegisterEntity();
                // The timer id is looked up in timerModel's list by the row's adapter position, so
                // that list's order has to match the rows shown.
                registerEntity.setId(timerModel.getDeviceScheduleTimerList().get(adapterPosition).getId());
                // The request is sent to the deleteTimer path, and the row is removed at once
                // without waiting for a reply.
                mPresent.saveAndDeleteTiming(registerEntity, "selfsupermarket/schedule/deleteTimer");
                scheduleSubAdapter.remove(adapterPosition);
                scheduleSubAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Renders the nine repeat options as checkboxes and keeps the bound CheckBox views, which the
     * activity reads to build the type string.
     */
    private class WeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Filled in bind order by convert and cleared by the date click handler; its positions are
         * the indices used in the type string.
         */
        private List<CheckBox> checkBoxes = new ArrayList<>();
        /**
         * True after a single date has been picked; it forces only "每天" (every day) to be ticked.
         * False restores ticks from mType.
         */
        private boolean isSingle = false;
        public WeekAdapter(@Nullable List<String> data) {
            super(R.layout.item_week, data);
            checkBoxes.clear();
        }

        /**
         * Has no effect until notifyDataSetChanged causes a rebind.
         */
        public void setInit(boolean isSingle) {
            this.isSingle = isSingle;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.week_check, item);
            CheckBox checkBox = helper.getView(R.id.week_check);
            // Each bind adds the view, which is why callers clear the list before the rows are
            // bound again.
            checkBoxes.add(checkBox);
            // 刚打开选择日期Pop时的初始化判断
            if (isSingle) {
                // With a single date, every box collected so far is unticked except "每天"; a range
                // or an empty date leaves ticks unchanged in this mode.
                if (!mScheduleAddRuleTime.getText().toString().isEmpty() && mScheduleAddRuleTime.getText().length() <= 10) {
                    for (CheckBox checkBox1 : checkBoxes
                            ) {
                        if (!checkBox1.getText().equals("每天")) {
                            checkBox1.setChecked(false);
                        } else {
                            checkBox1.setChecked(true);
                        }
                    }
                }
            } else {
                // An empty or null mType leaves the box as it is.
                if (mType == null || mType.equals("")) {
                } else {
                    List<Integer> integers = Util.stringToListInteger(mType);
                    // The box ends up ticked exactly when its position appears in mType. Example:
                    // mType "1,3" at position 3: 1 unticks, then 3 ticks and breaks; at position 2
                    // both entries untick.
                    for (int i = 0; i < integers.size(); i++) {
                        if (integers.get(i) == helper.getLayoutPosition()) {
                            checkBox.setChecked(true);
                            break;
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
            // 点击后的判断
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no date chosen, a tap is undone, so repeat days cannot be picked before
                    // a date.
                    if (mScheduleAddRuleTime.getText().toString().isEmpty()) {
                        checkBox.setChecked(false);
                    } else {
                        String timeString = mScheduleAddRuleTime.getText().toString().trim();
                        if (timeString == null || timeString.equals("")) {

                        } else {
                            // In range mode "每天" and single days exclude each other: tapping "每天"
                            // leaves only it ticked, and tapping a day unticks "每天".
                            if (timeString.length() > 10) {
                                if (checkBox.getText().equals("每天")) {
                                    for (CheckBox checkBox1 : checkBoxes
                                            ) {
                                        if (!checkBox1.getText().equals("每天")) {
                                            checkBox1.setChecked(false);
                                        } else {
                                            checkBox1.setChecked(true);
                                        }
                                    }
                                } else {
                                    for (CheckBox checkBox1 : checkBoxes
                                            ) {
                                        if (checkBox1.getText().equals("每天")) {
                                            checkBox1.setChecked(false);
                                        }
                                    }
                                    // The tapped day is forced back to ticked after the toggle, so
                                    // a tap in range mode never clears a day.
                                    checkBox.setChecked(true);
                                }
                            } else if (timeString.length() <= 10 && !timeString.isEmpty()) {
                                // With a single date, any tap leaves only "每天" ticked.
                                for (CheckBox checkBox1 : checkBoxes
                                        ) {
                                    if (!checkBox1.getText().equals("每天")) {
                                        checkBox1.setChecked(false);
                                    } else {
                                        checkBox1.setChecked(true);
                                    }
                                }

                            }
                        }

                    }
                }
            });
        }

        /**
         * The live list is returned, so callers that clear it change the adapter's own state.
         */
        public List<CheckBox> getCheckBoxes() {
            return checkBoxes;
        }
    }

    /**
     * Called once a new schedule has been saved from the add-timer path; it adopts the new id and
     * opens the timer editor for a new timer ("-1").
     */
    @Override
    public void setRuleId(String ruleId) {
        if (ruleId != null) {
            groupId = ruleId;
            ActivityUtils.startActivityData2(this, SettingScheduleGroupActivity.class, "ruleId", ruleId, "timerId", "-1", false);
        }
    }

    /**
     * Entry point for loaded group data. Without member schedules it returns early, leaving the
     * device count hidden and the form empty.
     */
    @Override
    public void setScheduleGroupData(ScheduleGroupBean body) {
        if (body.getScheduleInfoList() == null || body.getScheduleInfoList().size() <= 0) {
            return;
        }
        mScheduleGroupBean = body;
        tvDevs.setVisibility(View.VISIBLE);
        tvDevs.setText(mScheduleGroupBean.getScheduleInfoList().size() + "");
        // Joins member device ids with commas, e.g. devices a, b, c give "a,b,c", so later saves
        // target every device in the group.
        StringBuilder ids = new StringBuilder();
        for (ScheduleBean bean : body.getScheduleInfoList()) {
            if (TextUtils.isEmpty(ids)) {
                ids.append(bean.getDeviceId());
            } else {
                ids.append("," + bean.getDeviceId());
            }
        }
        deviceId = ids.toString();
        // The first member stands in for the group; the group-level timer list is attached to it
        // before it is shown.
        ScheduleBean bean = body.getScheduleInfoList().get(0);
        bean.setDeviceScheduleTimerList(body.getTimeList());
        setRuleDetail(bean);

    }

    /**
     * The view and listeners are created fresh on each call. isCheckTwo selects the range calendar
     * (mDateCalendarView) over the single-date one (mDateCalendarView1).
     */
    private void showPopwindow(boolean isCheckTwo) {

        View conentView = View.inflate(this, R.layout.popuwindow_date, null);
        mDateTwo = conentView.findViewById(R.id.date_two);
        mDateTwo.setOnClickListener(this);
        mDateOne = conentView.findViewById(R.id.date_one);
        mDateOne.setOnClickListener(this);
        //完成
        mDateFinish = conentView.findViewById(R.id.date_finish);
        mDateFinish.setOnClickListener(this);
        //月份
        mDateMonth = conentView.findViewById(R.id.date_month);
        //多日期选择时间
        mDateCalendarView = conentView.findViewById(R.id.date_calendarView);
        //单日期选择时间
        mDateCalendarView1 = conentView.findViewById(R.id.date_calendarView1);
        // 时间
        String time = mScheduleAddRuleTime.getText().toString().trim();
        // 单日历、多日历的初始化判断
        if (isCheckTwo) {
            mDateCalendarView.setVisibility(View.VISIBLE);
            mDateCalendarView1.setVisibility(View.GONE);
            mDateOne.setChecked(false);
            mDateTwo.setChecked(true);
        } else {
            mDateCalendarView1.setVisibility(View.VISIBLE);
            mDateCalendarView.setVisibility(View.GONE);
            mDateOne.setChecked(true);
            mDateTwo.setChecked(false);
        }


        // 单、多日历的初始化判断以及对应的显示时间判断
        if (time != null && !time.isEmpty()) {
            // Parsing assumes "yyyy/MM/dd": year from 0 to 4, month from 5 to 7, day from 8. A
            // range's end starts at index 13.
            if (time.length() > 10) {
                String time1 = time.substring(0, 10);
                String time2 = time.substring(13, time.length());
                int beginYear = Integer.parseInt(time1.substring(0, 4));
                int beginMonth = Integer.parseInt(time1.substring(5, 7));
                int beginDay = Integer.parseInt(time1.substring(8, time1.length()));

                int endYear = Integer.parseInt(time2.substring(0, 4));
                int endMonth = Integer.parseInt(time2.substring(5, 7));
                int endDay = Integer.parseInt(time2.substring(8, time2.length()));
                mDateMonth.setText(beginYear + "年" + beginMonth + "月");
                // Preselects the stored range and labels the month of its start.
                mDateCalendarView.setSelectCalendarRange(beginYear, beginMonth, beginDay, endYear, endMonth, endDay);
            } else {
                String time1 = time.substring(0, 10);
                int year = Integer.parseInt(time1.substring(0, 4));
                int month = Integer.parseInt(time1.substring(5, 7));
                int day = Integer.parseInt(time1.substring(8, time1.length()));

                // A single date only scrolls the single calendar to that day.
                mDateCalendarView1.scrollToCalendar(year, month, day);
            }
        } else {
            // With no date yet, the label shows the current month.
            Calendar serverTime = Calendar.getInstance();
            mDateMonth.setText(serverTime.get(Calendar.YEAR) + "年" + (serverTime.get(Calendar.MONTH) + 1) + "月");
        }

        // Both calendars keep the shared month label in step while the user pages through months.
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
        mDateCalendarView1.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Only user taps count. The date is written zero-padded as "yyyy/MM/dd" (10
                // characters), and the popup closes in single mode.
                if (isClick) {
                    mScheduleAddRuleTime.setText(calendar.getYear() + "/" + getFormatNum(calendar.getMonth())
                            + "/" + getFormatNum(calendar.getDay()));
                    mDateMonth.setText(calendar.getYear() + "年" + getFormatNum(calendar.getMonth()) + "月");
                    popWindow.dismiss();
                    adapter.setInit(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mDateCalendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isOutOfMinRange) {
                // Toast text: at least two dates must be chosen.
                ActivityUtils.toast(ScheduleGroupAddRuleActivity.this, "至少选择两个日期");
            }

            @Override
            public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isFinish) {

                mDateMonth.setText(calendar.getYear() + "年" + getFormatNum(calendar.getMonth()) + "月");
                // isFinish是判断是否选了第二个时间,false为未选择
                if (!isFinish) {
                    // The first tap of a range writes only the start date, so the field briefly
                    // holds a single date.
                    mScheduleAddRuleTime.setText(calendar.getYear() + "/" + getFormatNum(calendar.getMonth())
                            + "/" + getFormatNum(calendar.getDay()));
                } else {
                    // 如果选中了第二个时间那么就把第一个时间取出并加上横杠连接成为区间
                    String time = mScheduleAddRuleTime.getText().toString().trim();
                    // The second tap appends " - " and the end date to the start already in the
                    // field, giving the 23-character range, then closes in range mode.
                    mScheduleAddRuleTime.setText(time + " - " + calendar.getYear() + "/" + getFormatNum(calendar.getMonth())
                            + "/" + getFormatNum(calendar.getDay()));
                    popWindow.dismiss();
                    adapter.setInit(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mDateCalendarView.setWeekBar(RangeWeekBar.class);
        mDateCalendarView1.setWeekBar(RangeWeekBar.class);
        float screenW = getResources().getDisplayMetrics().widthPixels;
        float screenH = getResources().getDisplayMetrics().heightPixels;

        // Sized to the full screen, so the popup covers the whole form.
        popWindow = new PopupWindow(conentView, (int) screenW, (int) screenH);
        popWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // Focusable and outside-touchable, so a touch outside or the back key closes it and runs
        // the dismiss listener.
        popWindow.setFocusable(true);
        conentView.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Every close, including a tap outside, resets single mode from the date text length and
        // rebinds the week grid, as the finish button does.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String time2 = mScheduleAddRuleTime.getText().toString().trim();
                if (time2.length() > 11 || time2.isEmpty()) {
                    adapter.setInit(false);
                }else {
                    adapter.setInit(true);
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        });
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // A translucent black ARGB background dims the form behind the calendars.
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(mWlanRefresh, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Pads 0 to 9 to two digits, e.g. 7 becomes "07" and 12 stays "12". This keeps the fixed
     * substring positions that parsing relies on.
     */
    private String getFormatNum(int num) {
        String str = "";
        if (num >= 0 && num < 10) {
            str = "0" + num;
        } else {
            str = num + "";
        }
        return str;
    }

}
