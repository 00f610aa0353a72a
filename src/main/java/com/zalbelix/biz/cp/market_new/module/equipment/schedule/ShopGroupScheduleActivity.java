/*
 * Shows the schedules available to the devices picked on the previous screen, lets the user bind
 * or delete them, and opens the create and edit screens. Loading goes through the ScheduleModel
 * singleton, and the results come back through the ScheduleView callbacks implemented here. initUI
 * reads the Intent extras and then builds the views, the adapter and the listeners in that order.
 * The header's right text toggles edit mode, which swaps the bottom bar through the ViewSwitcher
 * and turns row taps into multi-select checks. A successful bind or delete, or a child screen
 * returning RESULT_SCHEDULE_REFRESH, reloads the whole list.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.schedule;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.ScheduleGroupListAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.model.ScheduleModel;
import com.zalbelix.biz.cp.market_new.util.DialogUtils;
import com.zalbelix.biz.cp.market_new.util.FormatUtils;
import com.zalbelix.biz.cp.market_new.view_interface.ScheduleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店设备分组日程列表
 */
public class ShopGroupScheduleActivity extends BaseActivity implements ScheduleView {

    /**
     * Device ids from the "choose_device" extra; null when the extra is absent, which the bind and
     * add handlers check before use.
     */
    private ArrayList<String> chooseDevice;
    private boolean fromGroup;

    /**
     * True while edit mode is on; only switchEdit flips it, and it decides what a row tap does.
     */
    private boolean showEdit;

    private ViewSwitcher switcher;

    private CheckBox checkBox;
    private View bt_add;
    private View bt_bind;
    private View bt_delete;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ScheduleGroupListAdapter mAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void initUI() {
        setStatusBarStyle(true);
        setHeaderStyle(false);

        setHeaderText("日程列表");
        setHeaderRightText("编辑");
        chooseDevice = getIntent().getStringArrayListExtra("choose_device");
        fromGroup = getIntent().getBooleanExtra("fromGroup", false);
        // Order matters: initData uses the recyclerView found in initView, and setListener
        // registers on the mAdapter that initData creates.
        initView();
        initData();
        setListener();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_group_schedule;
    }

    private void initView() {
        switcher = findViewById(R.id.view_switcher);

        bt_bind = findViewById(R.id.bind_schedule);

        bt_add = findViewById(R.id.add_schedule);
        bt_delete = findViewById(R.id.del_schedule);

        checkBox = findViewById(R.id.group_select_all);
        recyclerView = findViewById(R.id.group_schedule_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.group_schedule_swipe);
    }

    /**
     * Inflated once on first use, then reused so both the "no data" and "load failed" texts appear
     * in the same view.
     */
    private View emptyView;

    private void showEmptyView(String tip) {
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.layout_empty_page, null);
        }
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        textView.setText(tip);
        // Called on every load result, so the empty view always carries the text of the latest
        // outcome.
        mAdapter.setEmptyView(emptyView);
    }

    private void initData() {
        mAdapter = new ScheduleGroupListAdapter();
        //空数据时同时显示头部
        mAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(mAdapter);
        // The loading dialog stays up until getSuccess or getFailed calls hideLoading.
        showLoading();
        ScheduleModel.getInstance().getGroupScheduleList(this);
    }

    private void setListener() {

        // Pull-to-refresh reloads the whole group list; getSuccess and getFailed stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(() ->
                ScheduleModel.getInstance().getGroupScheduleList(ShopGroupScheduleActivity.this)
        );

        // Applies the select-all box's new state to every row at once.
        checkBox.setOnClickListener(v ->
                mAdapter.refreshAllData(checkBox.isChecked()));

        bt_bind.setOnClickListener(v ->{

            // Binding needs at least one device from the previous screen and at least one checked
            // row.
            if (chooseDevice == null || chooseDevice.size() == 0) {
                showTips("请在前一个页面先选择设备");
                return;
            }
            List<String> checkSchedule = getCheckSchedule();
            if (checkSchedule.size() == 0) {
                showTips("请选择日程");
                return;
            }
            // Both id lists are joined into strings by FormatUtils.listToString; the outcome
            // arrives later in getBindResult.
            String deviceStr = FormatUtils.listToString(chooseDevice);
            String selectSchedule = FormatUtils.listToString(checkSchedule);
            ScheduleModel.getInstance().bindGroupSchedule(deviceStr, selectSchedule, ShopGroupScheduleActivity.this);
        });

        bt_add.setOnClickListener(v -> {
            if (chooseDevice == null || chooseDevice.size() == 0) {
                showTips("请在前一个页面先选择设备");
                return;
            }

            Intent intent = new Intent(ShopGroupScheduleActivity.this, CreateScheduleActivity.class);
            intent.putStringArrayListExtra("choose_device", chooseDevice);
            // The request code is RESULT_SCHEDULE_REFRESH, but onActivityResult tests the result
            // code, so the list reloads only if the child returns that code.
            startActivityForResult(intent, MarketConstant.RESULT_SCHEDULE_REFRESH);
        });

        bt_delete.setOnClickListener(v -> {
            List<String> checkSchedule = getCheckSchedule();
            if (checkSchedule.size() == 0) {
                showTips("请选择日程");
                return;
            }
            String selectSchedule = FormatUtils.listToString(checkSchedule);
            // Sends the joined ids of the checked rows; the outcome arrives in getRemoveResult.
            ScheduleModel.getInstance().removeSchedule(selectSchedule, this);
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ScheduleEntity item = mAdapter.getData().get(position);
            // In edit mode a tap toggles that row's check and resyncs the select-all box;
            // otherwise the adapter's singleChoose handles the tap.
            if (showEdit) {
                item.setUiChecked(!item.isUiChecked());
                mAdapter.notifyDataSetChanged();
                checkIsAll();
            } else {
                mAdapter.singleChoose(position);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ScheduleEntity scheduleEntity = mAdapter.getData().get(position);
            // Only a click on the child view with id imageView opens the editor, with the tapped
            // schedule as the "schedule" extra; other child clicks do nothing.
            if (view.getId() == com.zalbelix.biz.cp.waterplane.R.id.imageView) {
                Intent intent = new Intent(ShopGroupScheduleActivity.this, EditScheduleActivity.class);
                intent.putExtra("schedule", scheduleEntity);
                startActivityForResult(intent, MarketConstant.RESULT_SCHEDULE_REFRESH);
            }
        });
    }

    /**
     * Checks the select-all box only when every row is checked: 3 of 3 checked gives true, 2 of 3
     * gives false. An empty list gives 0 == 0, so it becomes checked.
     */
    private void checkIsAll() {
        int checked = 0;
        List<ScheduleEntity> data = mAdapter.getData();
        for (ScheduleEntity entity : data) {
            if (entity.isUiChecked()) {
                checked++;
            }
        }
        if (checked == mAdapter.getData().size()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Returns the ids of the checked rows as strings, in list order; an empty result makes bind
     * and delete show "请选择日程" instead of calling the model.
     */
    private List<String> getCheckSchedule() {
        List<String> selectSchedule = new ArrayList<>();
        List<ScheduleEntity> data = mAdapter.getData();
        for (ScheduleEntity item : data) {
            if (item.isUiChecked()) {
                selectSchedule.add(String.valueOf(item.getId()));
            }
        }
        return selectSchedule;
    }


    @Override
    public void showTips(String tip) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(tip);
    }

    @Override
    public void showLoading() {
        LoadDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadDialog.dismiss();
    }

    @Override
    protected void rightTextClick() {
        // A header tap toggles edit mode and clears every row's check.
        switchEdit(true);
    }

    /**
     * Flips edit mode and disables pull-to-refresh while editing. Callers pass false after a
     * successful delete because the list is about to be reloaded anyway. The switcher calls assume
     * it alternates between two children in step with showEdit.
     */
    private void switchEdit(boolean needRefresh) {
        showEdit = !showEdit;
        swipeRefreshLayout.setEnabled(!showEdit);
        mAdapter.setShowEdit(showEdit);
        if (needRefresh) {
            mAdapter.refreshAllData(false);
        }
        setHeaderRightText(showEdit ? "取消" : "编辑");
        checkBox.setChecked(false);

        if (showEdit) {
            switcher.showNext();
        } else {
            switcher.showPrevious();
        }
    }

    @Override
    public void getSuccess(List<ScheduleEntity> entities) {
        hideLoading();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Resets the empty text on each success, replacing a failure text left by an earlier
        // getFailed.
        showEmptyView("暂无日程");
        // A null result keeps the rows already shown.
        if (entities != null) {
            mAdapter.setNewData(entities);
        }
    }

    @Override
    public void getFailed(String code, String message) {
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
        showEmptyView("获取日程失败");
    }

    @Override
    public void getBindResult(boolean success, String code, String message) {
        // Reloads only on success; the dialog shows the returned message in either case.
        if (success) {
            ScheduleModel.getInstance().getGroupScheduleList(this);
        }
        new DialogUtils.Builder(this)
                .setTitle(message)
                .setPositiveButton("确定", null)
                .createCommonNoTitleDialog().show();
    }

    @Override
    public void getRemoveResult(boolean success, String code, String message) {
        // On success the dialog shows a fixed "删除成功"; on failure it shows the returned message.
        showDialogTip(success, message);
        if (success) {
            // Leaves edit mode without clearing the checks, since the reload replaces the rows.
            switchEdit(false);
            ScheduleModel.getInstance().getGroupScheduleList(ShopGroupScheduleActivity.this);
        }
    }

    private void showDialogTip(boolean success, String message) {
        new DialogUtils.Builder(this)
                .setMessage(success ? "删除成功" : message)
                .setPositiveButton("确定", null)
                .isSingleBt(true)
                .createCommonDialog().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == MarketConstant.RESULT_SCHEDULE_REFRESH) {
            //刷新设备日程
            ScheduleModel.getInstance().getGroupScheduleList(this);
        }
    }
}
