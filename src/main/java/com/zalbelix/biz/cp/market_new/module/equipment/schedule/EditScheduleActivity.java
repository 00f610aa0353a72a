/*
 * Edits an existing schedule passed in the intent. Its name, date range, date-type checkboxes and
 * task list are loaded from the ScheduleEntity, and edits are mirrored into a PostScheduleEntity
 * that the header's right text sends through ScheduleModel. initUI must run initView, setListener,
 * initDateTye and initEditData in that order, because listeners and initEditData use the views,
 * adapter and dateUtils created before them. When opened for a single device on a group schedule,
 * the screen becomes read-only. Tasks are added or edited in other activities whose results are
 * merged in onActivityResult, while task and device deletions update local state from
 * ScheduleModel callbacks.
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
import com.zalbelix.biz.cp.market_new.adapter.ScheduleTimeAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleEntity;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.model.ScheduleModel;
import com.zalbelix.biz.cp.market_new.util.DialogUtils;
import com.zalbelix.biz.cp.market_new.util.ScheduleDateUtils;
import com.zalbelix.biz.cp.market_new.util.ScheduleDeviceDialog;
import com.zalbelix.biz.cp.market_new.view_interface.GroupDelDevListener;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑日程界面
 */
public class EditScheduleActivity extends BaseActivity implements View.OnClickListener, UpdateScheduleView {

    //日程名称
    private EditText et_name;
    private TextView tv_date; // 日程日期
    /**
     * Timestamps of the chosen range, where 0 means no date has been chosen yet; onClick ignores
     * every date-type checkbox click while startDay is 0.
     */
    private long startDay; //开始日期
    private long endDay; //结束日期

    private ScheduleDateUtils dateUtils; //日期类型选择工具

    private CheckBox type_every; //每天
    private CheckBox type_monday; // 周一
    private CheckBox type_tuesday; // 周二
    private CheckBox type_wednesday; //周三
    private CheckBox type_thursday; //周四
    private CheckBox type_friday; // 周五
    private CheckBox type_saturday; //周六
    private CheckBox type_sunday;   // 周天
    private CheckBox type_holiday;//仅工作日

    TextView tv_num;
    private View tv_group_tip;

    //添加任务
    private View bt_add_task;
    //任务列表
    private SwipeMenuRecyclerView recyclerView;

    private ScheduleTimeAdapter mAdapter;

    /**
     * Keyed by the adapter position at swipe time and holding the task whose delete request is in
     * flight, so delTaskResult can find the task itself even if rows have moved since.
     */
    private final Map<Integer, ScheduleEntity.ScheduleTask> pendingDelTasks = new HashMap<>();

    /**
     * Request body built up while editing; its dates are stored as strings from
     * DateItemUtil.timeStampToString, which checkIsChange relies on when comparing.
     */
    private PostScheduleEntity postSchedule;

    /**
     * Read from the "schedule" extra; most methods dereference it without a null check, so the
     * screen needs it to be present.
     */
    ScheduleEntity schedule; // 传递过来的日程对象
    private boolean isSingleDev; //传递的数据类型

    @Override
    protected int setLayoutId() {
        return R.layout.activity_create_schedule;
    }

    //初始化相关
    @Override
    protected void initUI() {
        // Created before initEditData, which fills it from the incoming schedule.
        postSchedule = new PostScheduleEntity();
        schedule = (ScheduleEntity) getIntent().getSerializableExtra("schedule");
        isSingleDev = getIntent().getBooleanExtra("is_single_dev",false);
        setStatusBarStyle(true);
        setHeaderStyle(false);
        // A single device viewing a group schedule gets no update action and a group-schedule
        // title; the same condition later makes the whole screen read-only.
        if(isSingleDev && schedule.getScheduleType() == MarketConstant.SCHEDULE_TYPE_GROUP){
            setHeaderRightTextVisible(false);
            setHeaderText("组日程");
        } else {
            setHeaderRightText("更新");
            setHeaderText("编辑日程");
        }
        initView();
        setListener();
        initDateTye();
        initEditData();
        // Runs after initEditData, so hiding the device count for a single device overrides the
        // VISIBLE set there; INVISIBLE keeps its layout space.
        tv_num.setVisibility(isSingleDev ? View.INVISIBLE : View.VISIBLE);
        if(isSingleDev && schedule.getScheduleType() == MarketConstant.SCHEDULE_TYPE_GROUP){
            viewEnable(false);
        }
    }

    /**
     * Whatever the argument, this also clears the task click listener, hides the header action and
     * add button, and shows the group tip, so it only suits switching to read-only; it is only
     * called with false.
     */
    private void viewEnable(boolean isEnable) {
        //日程名称
        et_name.setEnabled(isEnable);
        tv_num.setEnabled(isEnable);
        tv_date.setEnabled(isEnable);
        dateUtils.setEnableState(isEnable);
        mAdapter.setOnItemClickListener(null);
        setHeaderRightTextVisible(false);
        bt_add_task.setVisibility(View.GONE);
        tv_group_tip.setVisibility(View.VISIBLE);
    }

    private void initView() {
        et_name = findViewById(R.id.tv_schedule_name);
        tv_num = findViewById(R.id.tv_devices);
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
        tv_group_tip = findViewById(R.id.tv_group_tips);
        recyclerView = findViewById(R.id.recycler_view_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Swipe-to-delete is installed only when the screen is editable, the negation of the
        // read-only condition used in initUI.
        if(!isSingleDev || schedule.getScheduleType() != MarketConstant.SCHEDULE_TYPE_GROUP){
            initSwipe();
        }
        mAdapter = new ScheduleTimeAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    //初始化日程类型相关
    private void initDateTye() {
        dateUtils = new ScheduleDateUtils();
        // ScheduleDateUtils takes over the checkbox group; note that Sunday is passed before
        // Monday in this argument order.
        dateUtils.init(type_every, type_sunday, type_monday, type_tuesday, type_wednesday, type_thursday, type_friday, type_saturday, type_holiday);
    }

    private void initEditData() {
        if(schedule != null){
            // Dates are converted with the same helper checkIsChange uses on the original
            // timestamps, so an untouched schedule compares as unchanged.
            postSchedule.setDateBegin(DateItemUtil.timeStampToString(schedule.getDateBegin()));
            postSchedule.setDateEnd(DateItemUtil.timeStampToString(schedule.getDateEnd()));
            postSchedule.setDateType(schedule.getDateType());
            postSchedule.setId(schedule.getId());
            postSchedule.setScheduleName(schedule.getScheduleName());
            postSchedule.setScheduleType(schedule.getScheduleType());
            postSchedule.setDeviceIds(getDevice());

            et_name.setText(schedule.getScheduleName());
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(schedule.getCount()+"台设备");
            startDay = schedule.getDateBegin();
            endDay = schedule.getDateEnd();
            // Equal start and end show a single date, otherwise "start―end"; if either timestamp
            // is 0 the label is left as laid out.
            if(startDay != 0 && endDay != 0){
                if(startDay == endDay){
                    tv_date.setText(DateItemUtil.timeStampToString(startDay));
                } else {
                    tv_date.setText(DateItemUtil.timeStampToString(startDay) + "―" +  DateItemUtil.timeStampToString(endDay));
                }
            }
            // Date-type checkboxes are clickable only for a real range: startDay 0 or startDay
            // equal to endDay, such as a one-day schedule, leaves them disabled until a date is
            // picked.
            boolean isEnableClick = (startDay != 0 && startDay != endDay);
            dateUtils.setEnableState(isEnableClick);
            dateUtils.setDefaultChoose(schedule.getDateType());
            mAdapter.setNewData(schedule.getScheduleTaskList());
        }
    }

    private void initSwipe() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // A single red delete item 72dp wide and full row height is added on the right
                // side of each row.
                int width = getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_72);
                SwipeMenuItem deleteItem = new SwipeMenuItem(EditScheduleActivity.this)
                        .setText("删除")
                        .setTextSize(16)
                        .setBackgroundColor(Color.parseColor("#FF4D4D"))
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge bridge) {
                bridge.closeMenu();
                int position = bridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = bridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // Menu position 0 is the only item, the delete; the task is recorded under its
                // position before the request, and the position is passed along so delTaskResult
                // gets it back.
                if(menuPosition == 0){
                    ScheduleEntity.ScheduleTask item = mAdapter.getItem(position);
                    pendingDelTasks.put(position, item);
                    ScheduleModel.getInstance().deleteTask(item.getId(),position,EditScheduleActivity.this);
                }
            }
        };
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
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
        final EditScheduleActivity activity = this;
        // The device dialog lists the schedule's devices. On a successful removal, the device is
        // dropped from the schedule, the count is recomputed, postSchedule's device ids are
        // rebuilt and the dialog and label are refreshed; on failure, the message is toasted.
        tv_num.setOnClickListener(v -> {
            final ScheduleDeviceDialog dialog = new ScheduleDeviceDialog(activity,schedule.getDeviceList());
            dialog.setDeviceDelListener(device -> {
                ScheduleModel.getInstance().deleteDeviceForGroup(device, schedule.getId(), new GroupDelDevListener() {
                    @Override
                    public void delSuccess(ScheduleEntity.ScheduleDevice device) {
                        schedule.getDeviceList().remove(device);
                        schedule.setCount(schedule.getDeviceList().size());
                        postSchedule.setDeviceIds(getDevice());
                        dialog.refreshDevice(schedule.getDeviceList());
                        tv_num.setText(schedule.getCount()+"台设备");
                    }

                    @Override
                    public void delFail(String code, String msg) {
                        showTips(msg);
                    }
                });

            });
            dialog.show();
        });
        tv_date.setOnClickListener(v -> {
            // The calendar opens in edit mode once a date exists, seeded with the current start
            // and end.
            boolean isEdit = startDay != 0;
            ShopCalendarDialog dialog = new ShopCalendarDialog(activity,isEdit, startDay, endDay);
            dialog.setResultListener((isSingle, start, end) -> {
                //日期选择后
                if(!dateUtils.isEnableClick()){
                    dateUtils.setEnableState(true);
                }
                // Both branches store the timestamps and their strings; a single date shows one
                // date and passes false to setClickState, while a range shows "start―end" and
                // passes true.
                if(isSingle){
                    //返回的单日期
                    startDay = start;
                    endDay = end;
                    postSchedule.setDateBegin(DateItemUtil.timeStampToString(start));
                    postSchedule.setDateEnd(DateItemUtil.timeStampToString(end));
                    tv_date.setText(DateItemUtil.timeStampToString(start));
                    dateUtils.setClickState(false);
                } else {
                    //返回的范围日期
                    startDay = start;
                    endDay = end;
                    postSchedule.setDateBegin(DateItemUtil.timeStampToString(start));
                    postSchedule.setDateEnd(DateItemUtil.timeStampToString(end));
                    tv_date.setText(DateItemUtil.timeStampToString(start) + "―" + DateItemUtil.timeStampToString(end));
                    dateUtils.setClickState(true);
                }
            });
            dialog.show();
        });
        // The result returns with RESULT_TIME_TASK_ADD and is inserted into the list by
        // onActivityResult.
        bt_add_task.setOnClickListener(v -> {
            //添加任务
            Intent intent = new Intent(activity,CreateGroupTaskActivity.class);
            intent.putExtra("isEdit",true);
            intent.putExtra("scheduleId",schedule.getId());
            startActivityForResult(intent,MarketConstant.RESULT_TIME_TASK_ADD);
        });
        // The task is sent serialized; in read-only mode viewEnable replaces this listener with
        // null.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //点击了哪个任务
            Intent intent = new Intent(activity,EditGroupTaskActivity.class);
            intent.putExtra("scheduleTask",(Serializable) mAdapter.getData().get(position));
            intent.putExtra("scheduleId",schedule.getId());
            startActivityForResult(intent,MarketConstant.RESULT_TIME_TASK_UPDATE);
        });
    }

    @Override
    public void onClick(View v) {
        // No date-type change is recorded until a schedule date has been chosen.
        if(startDay == 0){
            //还未选择日程日期
            return;
        }
        // Each checkbox maps to a code string: "0" every day, "1" Sunday through "7" Saturday, and
        // "8" working days only, passed with the box's new checked state.
        switch (v.getId()){
            case R.id.label_ever:
                dateUtils.changeStatue("0",type_every.isChecked());
                break;
            case R.id.label_1:
                dateUtils.changeStatue("2",type_monday.isChecked());
                break;
            case R.id.label_2:
                dateUtils.changeStatue("3",type_tuesday.isChecked());
                break;
            case R.id.label_3:
                dateUtils.changeStatue("4",type_wednesday.isChecked());
                break;
            case R.id.label_4:
                dateUtils.changeStatue("5",type_thursday.isChecked());
                break;
            case R.id.label_5:
                dateUtils.changeStatue("6",type_friday.isChecked());
                break;
            case R.id.label_6:
                dateUtils.changeStatue("7",type_saturday.isChecked());
                break;
            case R.id.label_7:
                dateUtils.changeStatue("1",type_sunday.isChecked());
                break;
            case R.id.label_day:
                dateUtils.changeStatue("8",type_holiday.isChecked());
                break;
        }
    }

    //点击头部的更新
    @Override
    protected void rightTextClick() {
        // Sends with isAdd true; the outcome arrives in updateSuccess or updateFail.
        postScheduleToService(true);
    }

    @Override
    protected boolean backPress() {
        // Both back paths go through showExitDialog; true means it already finished or showed a
        // dialog, so default back handling is skipped.
        return showExitDialog();
    }

    @Override
    public void onBackPressed() {
        if(showExitDialog()){
            return;
        }
        super.onBackPressed();
    }

    /**
     * Read-only mode returns false so normal back proceeds without a result. Unchanged data
     * finishes at once with a refresh result, while changed data asks for confirmation, where
     * confirming discards edits and cancelling stays.
     */
    private boolean showExitDialog() {
        if(isSingleDev && schedule.getScheduleType() == MarketConstant.SCHEDULE_TYPE_GROUP){
            return false;
        }
        if(!checkIsChange()){
            setResult(MarketConstant.RESULT_SCHEDULE_REFRESH,new Intent());
            finish();
            return true;
        }
        final EditScheduleActivity activity = this;
        new DialogUtils.Builder(this)
                .setTitle("提示")
                .setMessage("是否放弃保存？若放弃，日程将按照之前设置。")
                .setNegativeButton("取消",null )
                .setPositiveButton("确定",v -> {
                        setResult(MarketConstant.RESULT_SCHEDULE_REFRESH,new Intent());
                        activity.finish();
                })
                .createCommonDialog()
                .show();
        return true;
    }

    /**
     * Compares the name, then the date strings in postSchedule (not the label), then the date-type
     * code; for example, re-picking the same begin and end day counts as unchanged.
     */
    private boolean checkIsChange() {
        final String editName = et_name.getText().toString();
        //日程名称
        if(!schedule.getScheduleName().equals(editName)){
            return true;
        }
        if(!DateItemUtil.timeStampToString(schedule.getDateBegin()).equals(postSchedule.getDateBegin()) ||
                !DateItemUtil.timeStampToString(schedule.getDateEnd()).equals(postSchedule.getDateEnd())){
            return true;
        }
        String checkDate = dateUtils.getCheckedDate();
        //日程类型
        return !schedule.getDateType().equals(checkDate);
    }

    //准备好日程实体
    private void postScheduleToService(boolean isAdd) {
        final String editName = et_name.getText().toString();
        // Id and type come from the schedule even though the request is sent with isAdd true.
        postSchedule.setId(schedule != null ? schedule.getId() : 0);
        postSchedule.setScheduleType(schedule.getScheduleType());
        //日程名称
        if(TextUtils.isEmpty(editName)){
            showDigTip("日程名称不能为空");
            return;
        }
        postSchedule.setScheduleName(editName);
        //日程日期
        if(TextUtils.isEmpty(postSchedule.getDateBegin())){
            showDigTip("请选择日程日期");
            return;
        }
        String checkDate = dateUtils.getCheckedDate();
        //日程类型
        if(TextUtils.isEmpty(checkDate)){
            showDigTip("请选择日期类型");
            return;
        }
        postSchedule.setDateType(checkDate);
        //修改
        ScheduleModel.getInstance().addOrUpdateSchedule(postSchedule.cloneData(),isAdd,this);
    }

    private void showDigTip(String msg) {
        //提示
        new DialogUtils.Builder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定",null )
                .isSingleBt(true)
                .createCommonDialog()
                .show();
    }

    /**
     * Device ids are turned into strings; the list is empty when the schedule or its device list
     * is null or empty.
     */
    private List<String> getDevice() {
        final List<String> deviceIds = new ArrayList<>();
        if(schedule != null){
            if(schedule.getDeviceList() != null && schedule.getDeviceList().size() > 0) {
                for (ScheduleEntity.ScheduleDevice scheduleDevice : schedule.getDeviceList()) {
                    deviceIds.add(scheduleDevice.getDeviceId()+"");
                }
            }
        }
        return deviceIds;
    }

    @Override
    public void updateSuccess(boolean isFinish, ScheduleEntity bean) {
        // isFinish true closes with a refresh result. Otherwise only the main info was saved, so
        // task creation opens with the same request and result code as the add button, and its
        // result is merged in onActivityResult.
        if(isFinish){
            showTips("操作成功");
            setResult(MarketConstant.RESULT_SCHEDULE_REFRESH,new Intent());
            finish();
        } else {
            //只更新了主信息，进行跳转填写任务
            final Intent intent = new Intent(this,CreateGroupTaskActivity.class);
            intent.putExtra("scheduleId",schedule.getId());
            intent.putExtra("isEdit",true);
            startActivityForResult(intent,MarketConstant.RESULT_TIME_TASK_ADD);
        }
    }

    /**
     * The message is used as the dialog title of the no-title layout.
     */
    @Override
    public void updateFail(String code, String msg) {
        //弹框提示
        new DialogUtils.Builder(this)
                .setTitle(msg)
                .setPositiveButton("确定",null )
                .createCommonNoTitleDialog()
                .show();
    }

    @Override
    public void delTaskResult(boolean success, int position, String code, String msg) {
        // The entry is removed whether or not the delete succeeded, so no finished request stays
        // in the map.
        ScheduleEntity.ScheduleTask delTask = pendingDelTasks.remove(position);
        if(success){
            // The row is found by the task object rather than by the old position, so rows that
            // moved since the swipe do not cause the wrong one to be removed; if the task is gone,
            // nothing is removed.
            int index = mAdapter.getData().indexOf(delTask);
            if(index >= 0){
                mAdapter.remove(index);
            }
            new DialogUtils.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("删除成功")
                    .setPositiveButton("确定",null )
                    .isSingleBt(true)
                    .createCommonDialog()
                    .show();
            return;
        }
        new DialogUtils.Builder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定",null )
                .isSingleBt(true)
                .createCommonDialog()
                .show();
    }

    @Override
    public void showTips(String msg) {
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so child activities must return these codes;
        // data is dereferenced without a check.
        if(resultCode == MarketConstant.RESULT_TIME_TASK_ADD){
            //处理跳转添加任务的返回
            ScheduleEntity.ScheduleTask task = (ScheduleEntity.ScheduleTask) data.getSerializableExtra("add_task");
            // A null task list is replaced with a new one so the added task can be put first, then
            // the adapter is reset to the list.
            if(schedule.getScheduleTaskList() == null){
                final List<ScheduleEntity.ScheduleTask> scheduleTaskList = new ArrayList<>();
                schedule.setScheduleTaskList(scheduleTaskList);
            }
            schedule.getScheduleTaskList().add(0,task);
            mAdapter.setNewData(schedule.getScheduleTaskList());
        }
        if(resultCode == MarketConstant.RESULT_TIME_TASK_UPDATE){
            //更新任务
            ScheduleEntity.ScheduleTask task = (ScheduleEntity.ScheduleTask) data.getSerializableExtra("update_task");
            // updateTask is expected to replace the matching task in the adapter with the edited
            // one.
            mAdapter.updateTask(task);
        }
    }
}
