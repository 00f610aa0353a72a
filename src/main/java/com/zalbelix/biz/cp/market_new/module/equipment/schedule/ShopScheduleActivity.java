/*
 * Shows the schedules of a single device, whose id arrives as the "choose_device" string extra,
 * and lets the user create, edit or delete them. It loads through the ScheduleModel singleton and
 * gets results through the ScheduleView callbacks implemented here. initUI reads the id first,
 * because initData starts loading with it right away. Edit mode, toggled from the header, swaps
 * the bottom bar through the ViewSwitcher and changes row taps from opening the editor into
 * toggling checks. A successful delete, or a child screen returning RESULT_SCHEDULE_REFRESH,
 * reloads the list for this device.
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
import com.zalbelix.biz.cp.market_new.adapter.ScheduleListAdapter;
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
 * 门店单个设备日程列表
 */
public class ShopScheduleActivity extends BaseActivity implements ScheduleView {

    /**
     * Id of the single device; null if the extra is missing, and passed as is to every model call.
     */
    private String deviceId;
    private boolean showEdit;

    private ViewSwitcher switcher;

    private CheckBox checkBox;
    private View bt_add;
    private View bt_delete;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ScheduleListAdapter mAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void initUI() {
        deviceId = getIntent().getStringExtra("choose_device");
        setStatusBarStyle(true);
        setHeaderStyle(false);

        setHeaderText("日程列表");
        setHeaderRightText("编辑");
        // Order matters: initData needs the recyclerView found in initView, and setListener
        // registers on the adapter that initData creates.
        initView();
        initData();
        setListener();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_dev_schedule;
    }

    private void initView() {
        switcher = findViewById(R.id.view_switcher);

        bt_add = findViewById(R.id.add_schedule);
        bt_delete = findViewById(R.id.del_schedule);

        checkBox = findViewById(R.id.group_select_all);
        recyclerView = findViewById(R.id.group_schedule_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.group_schedule_swipe);
    }

    /**
     * Inflated on first use and reused, so both the success and failure texts appear in the same
     * view.
     */
    private View emptyView;

    private void showEmptyView(String tip) {
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.layout_empty_page, null);
        }
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        textView.setText(tip);
        mAdapter.setEmptyView(emptyView);
    }

    private void initData() {
        mAdapter = new ScheduleListAdapter();
        //空数据时同时显示头部
        mAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(mAdapter);
        showLoading();
        // The loading dialog stays up until getSuccess or getFailed hides it.
        ScheduleModel.getInstance().getDevScheduleList(this, deviceId);
    }

    private void setListener() {

        // Pull-to-refresh reloads this device's schedules; getSuccess and getFailed stop the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> ScheduleModel.getInstance().getDevScheduleList(this, deviceId));


        // Applies the select-all box's state to every row.
        checkBox.setOnClickListener(v ->
                mAdapter.refreshAllData(checkBox.isChecked()));

        bt_add.setOnClickListener(v -> {
                Intent intent = new Intent(ShopScheduleActivity.this, CreateScheduleActivity.class);
                // Wraps the one id in a list because CreateScheduleActivity takes the same list
                // extra as the group screen; the cast holds because the list is built as an
                // ArrayList.
                List<String> device = new ArrayList<>();
                device.add(deviceId);
                intent.putStringArrayListExtra("choose_device", (ArrayList<String>) device);
                // The flag tells the create screen it was opened for a single device.
                intent.putExtra("is_single_dev", true);
                startActivityForResult(intent, MarketConstant.RESULT_SCHEDULE_REFRESH);
        });

        bt_delete.setOnClickListener(v -> {
            List<String> checkSchedule = getCheckSchedule();
            if (checkSchedule.size() == 0) {
                showTips("请选择日程");
                return;
            }
            String selectSchedule = FormatUtils.listToString(checkSchedule);
            // Sends the device id together with the joined checked ids; the outcome arrives in
            // getRemoveResult.
            ScheduleModel.getInstance().removeDevSchedule(deviceId,selectSchedule, this);
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ScheduleEntity item = mAdapter.getData().get(position);
            // In edit mode a tap toggles that row's check and resyncs select-all; otherwise it
            // opens the editor with the tapped schedule and the single-device flag.
            if (showEdit) {
                item.setUiChecked(!item.isUiChecked());
                mAdapter.notifyDataSetChanged();
                checkIsAll();
            } else {

                Intent intent = new Intent(this, EditScheduleActivity.class);
                intent.putExtra("schedule", item);
                intent.putExtra("is_single_dev",true);
                // Reload depends on the editor returning RESULT_SCHEDULE_REFRESH as its result
                // code, which onActivityResult tests.
                startActivityForResult(intent, MarketConstant.RESULT_SCHEDULE_REFRESH);
            }
        });

    }

    /**
     * Checks select-all only when every row is checked: 4 of 4 gives true, 3 of 4 gives false. An
     * empty list gives 0 == 0 and checks it.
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
     * Collects the ids of the checked rows as strings, in list order; empty when nothing is
     * checked, which blocks the delete.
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
        // A header tap toggles edit mode and clears all checks.
        switchEdit(true);
    }

    /**
     * Toggles edit mode and disables pull-to-refresh while editing. The switcher calls assume
     * exactly two children that alternate with showEdit.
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
        // Resets the empty text on each success, replacing any failure text.
        showEmptyView("暂无日程");
        // A null result keeps the current rows.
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

    /**
     * This screen has no bind button, so the callback does nothing.
     */
    @Override
    public void getBindResult(boolean success, String code, String message) {

    }

    @Override
    public void getRemoveResult(boolean success, String code, String message) {
        // Success shows a fixed "删除成功"; failure shows the returned message.
        showDialogTip(success, message);
        if (success) {
            // Passes false because the reload below replaces the rows anyway.
            switchEdit(false);
            ScheduleModel.getInstance().getDevScheduleList(this, deviceId);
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
        // Tests the result code rather than the request code, so only a child that returns
        // RESULT_SCHEDULE_REFRESH triggers a reload.
        if (resultCode == MarketConstant.RESULT_SCHEDULE_REFRESH) {
            //刷新设备日程
            ScheduleModel.getInstance().getDevScheduleList(this, deviceId);
        }
    }
}
