/*
 * Lists every device and lets a user with control rights pick several of them, then opens the
 * group-control or group-schedule screen for that selection. initUI builds the presenters, views
 * and listeners, then requests the list. showData fills the adapter, and pushed state messages
 * update single rows through onShopMessageIn. Selection is held as the uiSelected flag on each
 * EquipInfoEntity. Row taps, the select-all box and both bottom buttons read and write that flag.
 * The right header text enters selection mode and the left header text leaves it.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.all;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.adapter.AllEquipmentListAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.constant.RolesType;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;
import com.zalbelix.biz.cp.market_new.entity.GroupControlParam;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.model.EquipmentModel;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.ACActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.group.ShopGroupControlActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.schedule.ShopGroupScheduleActivity;
import com.zalbelix.biz.cp.market_new.presenter.EquipmentPresenter;
import com.zalbelix.biz.cp.market_new.presenter.SendCmdPresenter;
import com.zalbelix.biz.cp.market_new.util.FormatUtils;
import com.zalbelix.biz.cp.market_new.view_interface.EquipStateView;
import com.zalbelix.biz.cp.market_new.view_interface.SendCmdView;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理
 */
public class AllEquipmentActivity extends BaseActivity implements EquipStateView, SendCmdView {

    /**
     * Fetches the device list; its result arrives through showData.
     */
    private EquipmentPresenter mPresenter;


    private AllEquipmentListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Command presenter handed to the adapter, so it must exist before initView creates the
     * adapter.
     */
    private SendCmdPresenter sendPresenter;
    private View bt_control;
    private View bt_schedule;
    /**
     * Bar holding the select-all box and the two group buttons; it is visible only in selection
     * mode.
     */
    private View mBottomView;
    private CheckBox mCheckBox;


    @Override
    protected int setLayoutId() {
        return com.zalbelix.biz.cp.cloudplatformandroid.R.layout.activity_all_equipment;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("设备管理");
        // The cancel and group-control labels are set only when the role allows control; the
        // header icon below is set either way.
        if (RolesType.isCanControl()) {
            setHeaderLeftText("取消");
            setHeaderRightText("组控");
        }
        setHeaderRightTextIcon(R.mipmap.icon_head_group_c);
        // initPresenter must run before initView because initView passes sendPresenter to the
        // adapter. setListener must run after initView because it attaches to mAdapter and the
        // found views.
        initPresenter();
        initView();
        setListener();
        getData();
    }



    private void initView() {
        mBottomView = findViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.layout_bottom_group);
        recyclerView = findViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.all_equip_list);
        bt_control = findViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.group_ctrl);
        bt_schedule = findViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.group_richeng);
        mCheckBox = findViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tv_group_select_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutDivider divider =
                new LinearLayoutDivider(this, LinearLayout.VERTICAL,
                        DensityUtil.dip2px(this, 12), ContextCompat.getColor(this, R.color.state_driver_color));
        recyclerView.addItemDecoration(divider);
        mAdapter = new AllEquipmentListAdapter();
        mAdapter.setPresenter(sendPresenter);
        recyclerView.setAdapter(mAdapter);

    }

    private void setListener() {
        // In selection mode a tap toggles the row's flag and re-syncs the select-all box.
        // Otherwise a tap opens the air-conditioner panel, but only for device types "1" and "2";
        // other types do nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EquipInfoEntity entity = (EquipInfoEntity) adapter.getData().get(position);
            if (mAdapter.isShowGroup()) {
                entity.setUiSelected(!entity.isUiSelected());
                mAdapter.notifyItemChanged(position);
                // Keeps the select-all box in step, e.g. with 3 rows, selecting the third checks
                // it and deselecting any one unchecks it.
                checkIsAll();
            } else {
                /**
                 * 打开空调面板
                 */
                String deviceType = entity.getDeviceType();
                if ("2".equals(deviceType) || "1".equals(deviceType)) {
                    ACActivity.gotoACPanel(AllEquipmentActivity.this, entity);
                }
            }
        });

        mCheckBox.setOnClickListener(v -> {
            // The click listener runs after the box has toggled, so this is the new state; every
            // row is set to it and the whole list is redrawn.
            boolean isCheck = mCheckBox.isChecked();
            List<EquipInfoEntity> data = mAdapter.getData();
            for (EquipInfoEntity e : data) {
                e.setUiSelected(isCheck);
            }
            mAdapter.notifyDataSetChanged();
        });


        bt_schedule.setOnClickListener(v -> {
            // Passing false collects device IDs, not MACs. The schedule screen is opened even when
            // nothing is selected and the list is empty.
            ArrayList<String> list = getChooseDevice(false);
            FormatUtils.listToString(list);

            Intent intent = new Intent(AllEquipmentActivity.this, ShopGroupScheduleActivity.class);
            intent.putStringArrayListExtra("choose_device", list);
            intent.putExtra("fromGroup", true);
            startActivity(intent);
        });


        bt_control.setOnClickListener(v -> {
            // Group control needs at least one selected device. The MACs travel as one joined
            // string, and the parameter list travels as a serializable extra that
            // ShopGroupControlActivity reads back with getSerializableExtra.
            ArrayList<GroupControlParam> targetGroupParam = new ArrayList<>();
            ArrayList<String> macList = getChooseDeviceParam(targetGroupParam);
            if (macList.size() == 0) {
                showTips("请选择设备");
                return;
            }
            String macListStr = FormatUtils.listToString(macList);

            Intent it = new Intent(AllEquipmentActivity.this, ShopGroupControlActivity.class);
            it.putExtra("device_mac", macListStr);
            it.putExtra("choose_device", targetGroupParam);
            startActivity(it);
        });
    }

    /**
     * Walks the rows in adapter order and collects the MAC or the ID of each selected row, as
     * isMac chooses.
     */
    private ArrayList<String> getChooseDevice(boolean isMac) {
        ArrayList<String> list = new ArrayList<>();
        List<EquipInfoEntity> data = mAdapter.getData();
        for (EquipInfoEntity e : data) {
            if (e.isUiSelected()) {
                list.add(isMac ? e.getDeviceMac() : e.getDeviceId());
            }
        }
        return list;
    }

    /**
     * Fills the caller's param list and returns the MACs in the same order, so entry i of each
     * refers to the same device.
     */
    private ArrayList<String> getChooseDeviceParam(ArrayList<GroupControlParam> param) {
        ArrayList<String> list = new ArrayList<>();
        List<EquipInfoEntity> data = mAdapter.getData();
        for (EquipInfoEntity e : data) {
            if (e.isUiSelected()) {
                list.add(e.getDeviceMac());
                param.add(new GroupControlParam(e.getDeviceId(), e.getDeviceMac(), e.getDeviceName()));
            }
        }
        return list;
    }

    /**
     * Counts the selected rows and checks the box only when all rows are selected; with an empty
     * list, 0 equals 0, so the box ends up checked.
     */
    private void checkIsAll() {
        int count = 0;
        List<EquipInfoEntity> data = mAdapter.getData();
        for (EquipInfoEntity e : data) {
            if (e.isUiSelected()) {
                count++;
            }
        }
        mCheckBox.setChecked(count == mAdapter.getData().size());
    }

    private void initPresenter() {
        mPresenter = new EquipmentPresenter(this);
        mPresenter.setModel(EquipmentModel.getInstance());

        sendPresenter = new SendCmdPresenter(this);
        sendPresenter.setModel(ControlModel.getInstance());
    }

    private void getData() {
        showLoading();
        // Requests every device type (MarketConstant.DEVICE_ALL) after the loading dialog is
        // shown.
        mPresenter.getAllEquipList(MarketConstant.DEVICE_ALL);
    }


    @Override
    public void showData(EquipStateEntity result) {
        List<EquipInfoEntity> pageData = result.getPageData();
        // An empty or null page leaves the adapter's current rows in place and only shows a toast.
        if (pageData != null && pageData.size() > 0) {
            mAdapter.setNewData(pageData);
        } else {
            ActivityUtils.toast(this, "暂未查询到数据");
        }
    }

    @Override
    public boolean needReportState() {
        return true;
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
    public void errorResult(String data, String message) {
    }

    @Override
    public void sendResult(boolean b, String data, String message) {

    }

    @Override
    public void showTips(String msg) {
        // Short toast centred on screen.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(msg);
    }

    @Override
    public void onShopMessageIn(EsdkPushState state) {
        super.onShopMessageIn(state);
        // mAdapter is null until initView has run, and a null state is ignored; otherwise the
        // adapter updates the matching row.
        if (mAdapter != null && state != null) {
            mAdapter.updateItemState(state);
        }
    }

    @Override
    protected void leftTextClick() {
        // Leaves selection mode without clearing the uiSelected flags, so entering it again shows
        // the earlier choices.
        setHeaderLeftVisible(false);
        setHeaderRightTextVisible(true);
        mBottomView.setVisibility(View.GONE);
        mAdapter.showGroupList(false);
    }


    @Override
    protected void rightTextClick() {
        // Selection mode cannot be entered while no devices are loaded.
        if (mAdapter.getData().size() == 0) {
            showTips("没有可选的设备");
            return;
        }
        setHeaderLeftVisible(true);
        setHeaderRightTextVisible(false);
        mBottomView.setVisibility(View.VISIBLE);
        mAdapter.showGroupList(true);
    }


}
