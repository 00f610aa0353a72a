/*
 * Shows the group schedules as a list and lets the user pick one to bind to the device id from the
 * "deviceIds" extra, open one's settings, add a new one, or delete several. Each onResume asks the
 * presenter for group schedules, and setRuleDetailList rebuilds the adapter and empty-state view
 * from the list it receives. The isShow flag and the adapter's showSelectBtn together carry the
 * mode: in normal mode a tap selects at most one schedule, while in edit mode taps toggle several
 * for deletion and the select-all box tracks them. Selection lives in each ScheduleBean's select
 * flag, which the adapter, the click handlers and the bind and delete actions all read or write.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.SchedulePresent;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ScheduleGroupActivity extends AppCompatActivity implements ScheduleContract.View,View.OnClickListener{

    private ImageView mMainBack;
    private AppCompatTextView mMainTitle;
    private TextView mWlanRefresh;
    private RecyclerView mScheduleRecyclerView;
    private Button mScheduleAddRule;
    private CheckBox mScheduleSelectAll;
    private TextView mScheduleDelete;
    private RelativeLayout mLayoutScheduleDelete;
    private LinearLayout mLayoutNoSchedule;
    private Button mBtnBind;
    /**
     * Assigned only in setPresenter; onResume and the button handlers call it, so it must be set
     * before the first onResume runs.
     */
    private ScheduleContract.Present mPresent;

    /**
     * True in normal mode, with the edit button reading "编辑"; false while the delete bar and
     * multi-select are shown. Flipped by the edit button and reset to true after a delete.
     */
    private boolean isShow = true;
    /**
     * Replaced on every setRuleDetailList call; the empty instance made in initView only gives the
     * select-all, delete and bind handlers a non-null adapter before the first list arrives.
     */
    private ScheduleGroupAdapter adapter;

    /**
     * Last list received; its size enforces the 20-schedule limit when adding.
     */
    private List<ScheduleBean> mList = new ArrayList<>();

    /**
     * Add and bind refuse with a toast when this is null or empty.
     */
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_group);
        initView();
        deviceId = getIntent().getStringExtra("deviceIds");
        // mPresent is assigned nowhere but setPresenter, so onResume relies on that having
        // happened by the time it runs.
        new SchedulePresent(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the rule screen reloads the list.
        mPresent.getGroupSchedule();
    }

    @Override
    public void setPresenter(ScheduleContract.Present present) {
        mPresent = present;
    }

    @Override
    public void setRuleId(String ruleId) {

    }

    @Override
    public void setRuleDetail(ScheduleBean scheduleBean) {

    }

    @Override
    public void setRuleDetailList(List<ScheduleBean> scheduleBeanList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mScheduleRecyclerView.setLayoutManager(layoutManager);
        mList = scheduleBeanList;
        // An empty list shows the no-schedule layout in place of the list.
        if (scheduleBeanList.size() == 0){
            mLayoutNoSchedule.setVisibility(View.VISIBLE);
            mScheduleRecyclerView.setVisibility(View.GONE);
        }else {
            mLayoutNoSchedule.setVisibility(View.GONE);
            mScheduleRecyclerView.setVisibility(View.VISIBLE);
        }
        adapter = new ScheduleGroupAdapter(R.layout.item_schedule_list,scheduleBeanList);
        // Keeps edit mode across a reload: when isShow is false the new adapter starts with
        // showSelectBtn on, and passing true leaves the beans' select flags untouched.
        if (!isShow) {
            adapter.notifyDataLayoutChanged(true);
        }
        mScheduleRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the list the adapter was built from in this same call.
                ScheduleBean scheduleBean = scheduleBeanList.get(position);
                // Normal mode: taps pick one schedule for binding or open its settings.
                if (!ScheduleGroupActivity.this.adapter.isShowSelectBtn()) {
                    switch (view.getId()) {
                        case R.id.item_schedule_checkBox:
                        case R.id.item_schedule_name:
                        case R.id.item_schedule_time:
                            // single selection: clear all others, toggle this one
                            boolean isSelect = scheduleBean.isSelect();
                            for (int i = 0; i < ScheduleGroupActivity.this.adapter.getData().size(); i++) {
                                ScheduleGroupActivity.this.adapter.getData().get(i).setSelect(false);
                            }
                            // Example: with A selected, tapping B clears A and selects B; tapping
                            // A again clears it and leaves nothing selected, so bind then shows
                            // its toast.
                            scheduleBean.setSelect(!isSelect);
                            ScheduleGroupActivity.this.adapter.notifyDataSetChanged();
                            break;
                        case R.id.item_schedule_setting:
                            // Opens the rule screen with this schedule's group id as ruleId; the
                            // add button passes "-1" there instead.
                            ActivityUtils.startActivityData2(ScheduleGroupActivity.this,ScheduleGroupAddRuleActivity.class,"deviceId",deviceId,"ruleId",scheduleBean.getGroupId(),false);
                            break;
                    }
                }else{
                    // Edit mode: any registered child tap, including the settings icon and the row
                    // layout, toggles only this row.
                    scheduleBean.setSelect(!scheduleBean.isSelect());
                    ScheduleGroupActivity.this.adapter.notifyDataSetChanged();
                    List<Boolean> isCheckList = new ArrayList<>();
                    for (ScheduleBean mScheduleBean : ScheduleGroupActivity.this.adapter.getData()) {
                        isCheckList.add(mScheduleBean.isSelect());
                    }
                    // Select-all ends up checked only when every row is selected, e.g. 3 of 3;
                    // unselecting one of the 3 unchecks it.
                    if (isCheckList.contains(false)){
                        mScheduleSelectAll.setChecked(false);
                    }else {
                        mScheduleSelectAll.setChecked(true);
                    }
                }
            }
        });
    }

    private void initView() {
        mMainBack = (ImageView) findViewById(R.id.main_back);
        mMainBack.setOnClickListener(this);
        mMainTitle = (AppCompatTextView) findViewById(R.id.main_title);
        mWlanRefresh = (TextView) findViewById(R.id.wlan_refresh);
        mScheduleRecyclerView = (RecyclerView) findViewById(R.id.schedule_recyclerView);
        mScheduleAddRule = (Button) findViewById(R.id.schedule_add_rule);
        mScheduleAddRule.setOnClickListener(this);
        mScheduleSelectAll = (CheckBox) findViewById(R.id.schedule_select_all);
        mScheduleDelete = (TextView) findViewById(R.id.schedule_delete);
        mScheduleDelete.setOnClickListener(this);
        mLayoutScheduleDelete = (RelativeLayout) findViewById(R.id.layout_schedule_delete);

        mMainTitle.setText("日程列表");
        // The title bar's refresh text view is reused as the edit/cancel toggle.
        mWlanRefresh.setVisibility(View.VISIBLE);
        mWlanRefresh.setText("编辑");
        mWlanRefresh.setOnClickListener(this);

        mScheduleSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the box's new checked state onto every row of the adapter currently held;
                // before data arrives that is the empty placeholder.
                for (ScheduleBean bean : adapter.getData()) {
                    if (mScheduleSelectAll.isChecked()) {
                        bean.setSelect(true);
                    }else {
                        bean.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        mLayoutNoSchedule = (LinearLayout) findViewById(R.id.layout_no_schedule);
        mBtnBind = (Button) findViewById(R.id.schedule_bind);
        mBtnBind.setOnClickListener(this);
        adapter = new ScheduleGroupAdapter(R.layout.item_schedule_list,new ArrayList<>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_back:
                finish();
                break;
            case R.id.schedule_add_rule:
                // Adding needs a device id to pass on, so without one the user is sent back to
                // choose a device.
                if (TextUtils.isEmpty(deviceId)){
                    ToastUtils.showLong("请返回上一界面选择设备！");
                    return;
                }
                // mList is the last loaded list, so once it holds 20 schedules the add screen is
                // refused.
                if (mList.size() < 20){
                    ActivityUtils.startActivityData2(this,ScheduleGroupAddRuleActivity.class,"deviceId",deviceId,"ruleId","-1",false);
                }else {
                    ActivityUtils.toast(this,"日程最多20个");
                }

                break;
            case R.id.schedule_delete:
                List<String> idList = new ArrayList<>();
                List<Integer> position = new ArrayList<>();
                List<ScheduleBean> scheduleBeanList = adapter.getData();
                // 日程表单的数量
                int justSize = scheduleBeanList.size();
                // Collects the group ids of the selected rows in list order; an empty list or no
                // selection ends with a toast and sends nothing.
                if (justSize == 0) {
                    ActivityUtils.toast(this, "暂无日程可删除");
                    return;
                }
                if (justSize != 0) {
                    for (int i = 0; i < justSize; i++) {
                        ScheduleBean scheduleBean = scheduleBeanList.get(i);
                        boolean aBoolean = scheduleBean.isSelect();
                        if (aBoolean) {
                            idList.add(scheduleBean.getGroupId());
                            position.add(i);
                        }
                    }

                    if (idList.size() == 0) {
                        ActivityUtils.toast(this, "请选择要删除的日程");
                        return;
                    }
                    if (idList.size() != 0) {
                        // The selected ids are joined by Util.listToString into one groupId value
                        // and sent to the group-delete address.
                        String params = Util.listToString(idList);
                        RegisterEntity registerEntity = new RegisterEntity();
                        registerEntity.setGroupId(params);
                        mPresent.saveAndDeleteTiming(registerEntity, "https://service.example/selfsupermarket/schedule/deleteRuleByGroup");
                        // Returns to normal mode after issuing the request: the delete bar hides,
                        // every selection and the select-all box are cleared, and isShow goes back
                        // to true.
                        mScheduleAddRule.setVisibility(View.VISIBLE);
                        mLayoutScheduleDelete.setVisibility(View.GONE);
                        mWlanRefresh.setText("编辑");
                        adapter.notifyDataLayoutChanged(false);
                        mScheduleSelectAll.setChecked(false);
                        isShow = true;
                    }
                }
                break;
            case R.id.wlan_refresh:
                if (isShow){
                    // Entering edit mode keeps any single selection made in normal mode, since
                    // passing true clears nothing; leaving it clears every selection and the
                    // select-all box.
                    mScheduleAddRule.setVisibility(View.GONE);
                    mLayoutScheduleDelete.setVisibility(View.VISIBLE);
                    mWlanRefresh.setText("取消");
                    adapter.notifyDataLayoutChanged(true);
                }else {
                    mScheduleAddRule.setVisibility(View.VISIBLE);
                    mLayoutScheduleDelete.setVisibility(View.GONE);
                    mWlanRefresh.setText("编辑");
                    adapter.notifyDataLayoutChanged(false);
                    mScheduleSelectAll.setChecked(false);
                }
                isShow = !isShow;


                break;
            case R.id.schedule_bind:
                // getSelectItem returns the first selected row, which in normal mode is the only
                // one.
                if (adapter.getSelectItem() == null){
                    ToastUtils.showLong("请选择日程");
                    return;
                }

                if (TextUtils.isEmpty(deviceId)){
                    ToastUtils.showLong("请返回上一界面选择设备！");
                    return;
                }
                mPresent.bindScheduleDevs(deviceId,adapter.getSelectItem().getGroupId());
                break;
        }
    }
}
