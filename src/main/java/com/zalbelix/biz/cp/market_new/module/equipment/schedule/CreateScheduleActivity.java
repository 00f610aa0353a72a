/*
 * Creates a schedule from a name, a date or date range, a set of day-type checkboxes, the device
 * IDs passed in the intent and a list of time tasks, then submits it through ScheduleModel. initUI
 * reads the intent extras, binds the views and wires the listeners. It also builds an empty
 * PostScheduleEntity that collects the user's choices. The calendar dialog stores the picked dates
 * and unlocks the day-type checkboxes. Each task returned by CreateGroupTaskActivity is put at the
 * front of the entity's task list and shown in the swipe list. The header's right text validates
 * the form and submits it, and the result comes back through updateSuccess or updateFail.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.ScheduleTimeAddAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleEntity;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleTaskEntity;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.model.ScheduleModel;
import com.zalbelix.biz.cp.market_new.util.DialogUtils;
import com.zalbelix.biz.cp.market_new.util.ScheduleDateUtils;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateScheduleView;
import com.zalbelix.biz.cp.market_new.widget.calendar.DateItemUtil;
import com.zalbelix.biz.cp.market_new.widget.calendar.ShopCalendarDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 创建日程
 */
public class CreateScheduleActivity extends BaseActivity implements View.OnClickListener, UpdateScheduleView {

    private EditText et_name;
    private TextView tv_date;
    private View bt_add_task;
    private CheckBox type_every;
    private CheckBox type_sunday;
    private CheckBox type_monday;
    private CheckBox type_tuesday;
    private CheckBox type_wednesday;
    private CheckBox type_thursday;
    private CheckBox type_friday;
    private CheckBox type_saturday;
    private CheckBox type_holiday;
    private SwipeMenuRecyclerView recyclerView;
    private ScheduleTimeAddAdapter mAdapter;
    /**
     * Request body filled step by step: the task list is set in initUI and grows in
     * onActivityResult, while the name, date type and device IDs are written only at submit.
     */
    private PostScheduleEntity postSchedule;
    /**
     * Taken from the "choose_device" extra and sent unchanged as the device IDs; it is null if the
     * extra is absent.
     */
    private ArrayList<String> chooseDevice;
    private ScheduleDateUtils dateUtils;
    private boolean isSingleDev;
    /**
     * Timestamps of the last calendar pick; a startDay of 0 means nothing has been picked yet.
     */
    private long startDay;
    private long endDay;

    @Override
    protected void initUI() {
        chooseDevice = getIntent().getStringArrayListExtra("choose_device");
        isSingleDev = getIntent().getBooleanExtra("is_single_dev", false);
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("添加日程");
        setHeaderRightText("完成");
        // initView must run first, because setListener and initDateTye use the bound views, and
        // its initSwipe creates mAdapter, which the add-task listener reads.
        initView();
        setListener();
        initDateTye();
        postSchedule = new PostScheduleEntity();
        ArrayList<PostScheduleTaskEntity> tasks = new ArrayList<>();
        // The list is set here so onActivityResult can read its size and insert into it without a
        // null check.
        postSchedule.setScheduleTaskModels(tasks);
        // 2: 单设备, 1: 设备组
        postSchedule.setScheduleType(isSingleDev ? MarketConstant.SCHEDULE_TYPE_SINGLE : MarketConstant.SCHEDULE_TYPE_GROUP);
    }

    private void initView() {
        et_name = findViewById(R.id.tv_schedule_name);
        tv_date = findViewById(R.id.tv_date);
        bt_add_task = findViewById(R.id.bt_add_task);
        type_every = findViewById(R.id.label_ever);
        type_sunday = findViewById(R.id.label_7);
        type_monday = findViewById(R.id.label_1);
        type_tuesday = findViewById(R.id.label_2);
        type_wednesday = findViewById(R.id.label_3);
        type_thursday = findViewById(R.id.label_4);
        type_friday = findViewById(R.id.label_5);
        type_saturday = findViewById(R.id.label_6);
        type_holiday = findViewById(R.id.label_day);

        recyclerView = findViewById(R.id.recycler_view_task);
        initSwipe();
    }

    /**
     * Hands all nine checkboxes to ScheduleDateUtils, which tracks the selected day codes and
     * their enabled state.
     */
    private void initDateTye() {
        dateUtils = new ScheduleDateUtils();
        dateUtils.init(type_every, type_sunday, type_monday, type_tuesday, type_wednesday, type_thursday, type_friday, type_saturday, type_holiday);
        // Day types stay locked until the first calendar result enables them.
        dateUtils.setEnableState(false);
    }

    private void setListener() {
        type_every.setOnClickListener(this);
        type_sunday.setOnClickListener(this);
        type_monday.setOnClickListener(this);
        type_tuesday.setOnClickListener(this);
        type_wednesday.setOnClickListener(this);
        type_thursday.setOnClickListener(this);
        type_friday.setOnClickListener(this);
        type_saturday.setOnClickListener(this);
        type_holiday.setOnClickListener(this);
        tv_date.setOnClickListener(v -> {
            // Before any date is picked startDay is 0, so the dialog opens with isEdit false;
            // after any pick it is true and shows the stored dates.
            boolean isEdit = startDay != 0;
            ShopCalendarDialog calendarDialog = new ShopCalendarDialog(CreateScheduleActivity.this,
                    isEdit, startDay, endDay);
            // Both branches store the same timestamps and begin/end strings. A single day shows
            // only the start and calls setClickState(false); a range shows "start―end" and calls
            // setClickState(true).
            calendarDialog.setResultListener((isSingle, startTime, endTime) -> {
                // Only the first result enables the day-type boxes; later picks leave them
                // enabled.
                if (!dateUtils.isEnableClick()) {
                    dateUtils.setEnableState(true);
                }
                if (isSingle) {
                    startDay = startTime;
                    endDay = endTime;
                    String start = DateItemUtil.timeStampToString(startTime);
                    String end = DateItemUtil.timeStampToString(endTime);
                    // 日期范围
                    postSchedule.setDateBegin(start);
                    postSchedule.setDateEnd(end);
                    tv_date.setText(start);
                    dateUtils.setClickState(false);
                } else {
                    startDay = startTime;
                    endDay = endTime;
                    String start = DateItemUtil.timeStampToString(startTime);
                    String end = DateItemUtil.timeStampToString(endTime);
                    // 日期范围
                    postSchedule.setDateBegin(start);
                    postSchedule.setDateEnd(end);
                    tv_date.setText(start + "―" + end);
                    dateUtils.setClickState(true);
                }
            });
            calendarDialog.show();
        });
        bt_add_task.setOnClickListener(v -> {
            Intent intent = new Intent(CreateScheduleActivity.this, CreateGroupTaskActivity.class);
            // Sends the current task list so the next screen can see the times already added; the
            // cast works only when the adapter's list is serializable, as an ArrayList is.
            intent.putExtra("time_list", (Serializable) mAdapter.getData());
            startActivityForResult(intent, MarketConstant.RESULT_TIME_TASK_ADD);
        });
    }

    @Override
    public void onClick(View v) {
        // Each box sends a code string with its state after the click. Sunday is "1", Monday to
        // Saturday are "2" to "7", holiday is "8" and every day is "0". The view ids are offset
        // from these codes: label_7 is Sunday and label_1 is Monday.
        switch (v.getId()) {
            case R.id.label_7: // 周日
                dateUtils.changeStatue("1", type_sunday.isChecked());
                break;
            case R.id.label_1: // 周一
                dateUtils.changeStatue("2", type_monday.isChecked());
                break;
            case R.id.label_2: // 周二
                dateUtils.changeStatue("3", type_tuesday.isChecked());
                break;
            case R.id.label_3: // 周三
                dateUtils.changeStatue("4", type_wednesday.isChecked());
                break;
            case R.id.label_4: // 周四
                dateUtils.changeStatue("5", type_thursday.isChecked());
                break;
            case R.id.label_5: // 周五
                dateUtils.changeStatue("6", type_friday.isChecked());
                break;
            case R.id.label_6:
                dateUtils.changeStatue("7", type_saturday.isChecked());
                break;
            case R.id.label_day:
                dateUtils.changeStatue("8", type_holiday.isChecked());
                break;
            case R.id.label_ever:
                dateUtils.changeStatue("0", type_every.isChecked());
                break;
            default:
        }
    }

    private void initSwipe() {
        // 侧滑删除
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                int itemWidth = getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_72);
                SwipeMenuItem deleteItem = new SwipeMenuItem(CreateScheduleActivity.this)
                        .setText("删除")
                        .setTextSize(16)
                        .setBackgroundColor(Color.parseColor("#FF4D4D"))
                        .setTextColor(Color.WHITE)
                        .setWidth(itemWidth)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The menu holds only this item, so it sits at index 0 of the right menu.
                swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        };

        SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                // 当前item 在 adapter中的index
                int adapterPosition = menuBridge.getAdapterPosition();
                // 被点击的菜单按钮在菜单中的index, 从最左边开始 0-length
                int direction = menuBridge.getPosition();
                // Index 0 is the only delete item, so a tap on the menu removes the row at
                // adapterPosition from the adapter.
                if (direction == 0) {
                    mAdapter.remove(adapterPosition);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuItemClickListener(itemClickListener);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置适配器
        mAdapter = new ScheduleTimeAddAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void rightTextClick() {
        // This screen only creates schedules, so it always submits with isAdd true.
        postScheduleToService(true);
    }

    /**
     * Checks run in order: name, then start date, then day type. The first failure shows a tip
     * dialog and stops. The name is stored before the later checks, so it stays on the entity even
     * when a later check fails.
     */
    private void postScheduleToService(boolean isAdd) {
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showDigTip("请输入日程名称");
            return;
        }
        // 名称
        postSchedule.setScheduleName(name);
        // 日期
        if (TextUtils.isEmpty(postSchedule.getDateBegin())) {
            showDigTip("请选择日程日期");
            return;
        }
        // An empty result means no day-type box is checked.
        String dataType = dateUtils.getCheckedDate();
        if (TextUtils.isEmpty(dataType)) {
            showDigTip("请选择日期类型");
            return;
        }
        postSchedule.setDateType(dataType);
        // 设备
        postSchedule.setDeviceIds(chooseDevice);
        // This activity is passed as the view, so the outcome arrives in updateSuccess or
        // updateFail.
        ScheduleModel.getInstance().addOrUpdateSchedule(postSchedule, isAdd, this);
    }

    private void showDigTip(String content) {
        new DialogUtils.Builder(this)
                .setTitle("温馨提示")
                .setMessage(content)
                .setPositiveButton("确定", null)
                .isSingleBt(true)
                .createCommonDialog()
                .show();
    }

    @Override
    public void updateSuccess(boolean isSuccess, ScheduleEntity data) {
        // On success it shows a toast, returns RESULT_SCHEDULE_REFRESH so the caller reloads, and
        // closes. On false it opens the task screen again with no "time_list" extra.
        if (isSuccess) {
            showTips("操作成功");
            setResult(MarketConstant.RESULT_SCHEDULE_REFRESH, new Intent());
            finish();
        } else {
            Intent intent = new Intent(CreateScheduleActivity.this, CreateGroupTaskActivity.class);
            startActivityForResult(intent, MarketConstant.RESULT_TIME_TASK_ADD);
        }
    }

    @Override
    public void updateFail(String code, String msg) {
        // The server message is used as the dialog title, and the dialog has no separate body.
        new DialogUtils.Builder(this)
                .setTitle(msg)
                .setPositiveButton("确定", null)
                .createCommonNoTitleDialog()
                .show();
    }

    @Override
    public void showTips(String msg) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(msg);
    }

    @Override
    protected boolean backPress() {
        return showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // showExitDialog always returns true, so super.onBackPressed never runs; the screen closes
        // only through the dialog's confirm button.
        if (showExitDialog()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows a confirm dialog whose positive button calls finish; cancel just dismisses it.
     */
    private boolean showExitDialog() {
        new DialogUtils.Builder(this)
                .setTitle("提示")
                .setMessage("是否放弃创建？若放弃，日程将不会创建。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", v -> finish())
                .createCommonDialog()
                .show();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode, not requestCode, so the child screen must finish with
        // RESULT_TIME_TASK_ADD as its result code for a task to be added.
        switch (resultCode) {
            case MarketConstant.RESULT_TIME_TASK_ADD:
                // Expects data carrying a serializable "add_task" extra.
                PostScheduleTaskEntity taskEntity = (PostScheduleTaskEntity)data.getSerializableExtra("add_task");
                // The position is the list size before the insert. With two tasks present, the new
                // one gets 2 but goes to index 0, so the list shows the newest first while
                // positions count in insertion order.
                taskEntity.setItemPosition(postSchedule.getScheduleTaskModels().size());
                postSchedule.getScheduleTaskModels().add(0,taskEntity);
                // The adapter is reloaded from the full task list after every addition.
                mAdapter.setNewData(postSchedule.getScheduleTaskModels());
                break;
        }
    }

    @Override
    public void delTaskResult(boolean isSuccess, int position, String code, String msg) {
    }

    @Override
    protected int setLayoutId() {
        // Layout that holds the name field, date label, day-type boxes, add-task button and task
        // list bound in initView.
        return R.layout.activity_create_schedule;
    }
}
