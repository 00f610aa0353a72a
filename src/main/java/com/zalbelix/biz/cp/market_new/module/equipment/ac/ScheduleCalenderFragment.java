/*
 * Shows a week calendar for one device and lists that device's schedule tasks for the chosen day,
 * with a button that opens ShopScheduleActivity for users who can control devices. ScheduleModel
 * answers each query through the ScheduleTaskView callbacks on this fragment. The loadTasks
 * Runnable holds the current query, today's date first and then each date picked on the calendar.
 * onResume relies on it being set by initDate in onViewCreated, which the fragment lifecycle runs
 * before onResume.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.ScheduleTimeAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseFragment;
import com.zalbelix.biz.cp.market_new.constant.RolesType;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.model.ScheduleModel;
import com.zalbelix.biz.cp.market_new.module.equipment.schedule.ShopScheduleActivity;
import com.zalbelix.biz.cp.market_new.view_interface.ScheduleTaskView;
import com.zalbelix.biz.cp.market_new.widget.RecyclerViewAtViewPager2;
import com.zalbelix.biz.cp.market_new.widget.calendar.DateItemUtil;
import com.zalbelix.biz.cp.market_new.widget.calendar.ShopWeekCalendar;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCalenderFragment extends BaseFragment implements ScheduleTaskView {

    private ShopWeekCalendar weekCalendar;
    private TextView tv_month;
    private TextView tv_date;
    private TextView bt_to_calendar;
    private RecyclerViewAtViewPager2 rv_task;
    private ScheduleTimeAdapter mAdapter;
    private View rootView;
    private List<ScheduleEntity.ScheduleTask> emptyData;
    private String deviceId;
    /**
     * Replaced on every calendar pick, so it always repeats the latest query.
     */
    private Runnable loadTasks;

    public ScheduleCalenderFragment(){
        // One empty list, created once and reused to clear the task list when a null result
        // arrives.
        emptyData = new ArrayList<>();
    }

    /**
     * deviceId travels in the fragment arguments, which are kept when the fragment is recreated;
     * onCreate reads it back.
     */
    public static ScheduleCalenderFragment newInstance(String deviceId) {
        ScheduleCalenderFragment fragment = new ScheduleCalenderFragment();
        Bundle args = new Bundle();
        args.putString("deviceId",deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments deviceId stays null and is passed to every query as is.
            deviceId = getArguments().getString("deviceId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dev_schedule, container, false);

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView creates the views and the adapter before setListener attaches handlers to them
        // and initDate issues the first load.
        initView(view);
        setListener();
        initDate();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the tasks of the day last shown, today or a date picked on the calendar. On the
        // first show this repeats the load in initDate.
        loadTasks.run();
    }

    private void initView(View view){
        tv_month = view.findViewById(R.id.tv_month);
        weekCalendar = view.findViewById(R.id.shop_week_calendar);
        tv_date = view.findViewById(R.id.tv_choose_date);
        rv_task = view.findViewById(R.id.rv_task_list);
        bt_to_calendar = view.findViewById(R.id.bt_to_schedule);
        rv_task.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ScheduleTimeAdapter(false);
        rv_task.setAdapter(mAdapter);
        // The shortcut to the schedule screen is shown only when RolesType.isCanControl() allows
        // it.
        bt_to_calendar.setVisibility(RolesType.isCanControl() ? View.VISIBLE : View.GONE);
    }

    private void setListener(){
        weekCalendar.setOnCalendarListener((date) -> {
            tv_date.setText(DateItemUtil.getMonthDay(date));
            // The lambda captures the picked date, so a later resume reloads that day and not
            // today.
            loadTasks = () -> ScheduleModel.getInstance().getScheduleTaskById(deviceId,date,this);
            loadTasks.run();
        });
        bt_to_calendar.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ShopScheduleActivity.class);
            // The device is passed under the key "choose_device".
            intent.putExtra("choose_device",deviceId);
            startActivity(intent);

        });
    }

    private void initDate(){
        tv_month.setText(DateItemUtil.getMonthOfYear());
        tv_date.setText(DateItemUtil.getMonthDay(DateItemUtil.getCurDayTime()));
        // Each run calls DateItemUtil.getCurDayTime() again instead of reusing the value shown in
        // tv_date.
        loadTasks = () -> ScheduleModel.getInstance().getScheduleTaskById(deviceId,DateItemUtil.getCurDayTime(),this);
        loadTasks.run();
    }


    @Override
    public void getTaskSuccess(List<ScheduleEntity.ScheduleTask> mEntity) {
        // A null result clears the list of the previous day's tasks rather than leaving them on
        // screen.
        if (mEntity == null){
            mAdapter.setNewData(emptyData);
        }else {
            mAdapter.setNewData(mEntity);
        }
    }

    /**
     * Failures are ignored, so the list keeps whatever tasks it last showed.
     */
    @Override
    public void getTaskFail(String code, String msg) {

    }


}
