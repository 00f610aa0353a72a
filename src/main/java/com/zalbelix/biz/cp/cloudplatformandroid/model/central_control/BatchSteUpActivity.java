/*
 * Batch-settings screen that builds one control command and sends it for all devices of a chosen
 * type, scoped either to selected areas or to one system. The user first picks a device type.
 * Picking a new type clears the command being built. The user may also pick areas through a screen
 * started for a result. Next the user sets a state in one of three pops. Each pop callback fills
 * the shared innerInfo through setBaseInfo and writes a summary into tvStatus. The execute button
 * checks those texts, asks for confirmation, and hands innerInfo to ControlPresenter.batchSetup.
 * The outcome comes back through onSuccess or onFail as a toast.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.OldAddDeviceActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.FanSettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.FullHeatSettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SelectVrtDevicePop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SettingPop;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchControlView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 类的简述：批量设置
 */
@EActivity(R.layout.activity_batch_set_up)
public class BatchSteUpActivity extends BaseActivity implements BatchControlView {
    public static final int NUM_OPEN_AREA_TREE = 255;
    @Extra
    String areaId;
    @Extra
    String areaName;
    /**
     * Chooses the scope. When true, the area row is shown, area text is required on execute, and
     * setBaseInfo sends areaId. Otherwise systemId is sent.
     */
    @Extra
    boolean needArea = true;
    @Extra
    long projectId;
    @Extra
    long systemId;
    @ViewById(R.id.root_view)
    View root_view;
    @ViewById(R.id.tv_device)
    TextView tvDevice;
    @ViewById(R.id.tv_device_status)
    TextView tvStatus;
    @ViewById(R.id.tv_typeName)
    TextView tv_type;
    @ViewById(R.id.ll_type)
    View view_choose_type;
    @ViewById(R.id.lly_device)
    View view_area;

    /**
     * Command being built. It is null until a pop commits and is reset to null on a type change,
     * so an empty tvStatus goes with a null or stale-free innerInfo.
     */
    private InnerInfo innerInfo;
    /**
     * Decides which pop showPop opens and which model code the pop callbacks write.
     */
    private ModeUtils.VRF_DEVICE_TYPE selectType;

    /**
     * Pops are kept for the life of the screen so a type's last state survives reopening until
     * resetState clears it.
     */
    private FullHeatSettingPop heatPop;
    private FanSettingPop fanPop;
    private SelectVrtDevicePop typePop;

    @Override
    public String title() {
        return getString(R.string.control_more_setting);
    }

    @Override
    public void initUI() {
        // Pops are created before any click handler can run, because showTypePop and showPop use
        // them unconditionally.
        fanPop = new FanSettingPop();
        heatPop = new FullHeatSettingPop();
        typePop = new SelectVrtDevicePop();
        initPresenter();
        tv_type.setText("空调机");
        // Default type is air conditioner, so the status row opens the AC pop until another type
        // is chosen.
        selectType = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC;
        tvDevice.setText("");
        tvStatus.setText("");
        // The area row is hidden for system scope, and batchDevice then skips the area check.
        view_area.setVisibility(needArea ? View.VISIBLE : View.GONE);
    }

    private void initPresenter() {
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());
    }

    /**
     * Sends the current area ids and names as idList and nameList. The reply arrives in changeArea
     * under NUM_OPEN_AREA_TREE.
     */
    @Click(R.id.lly_device)
    void opDevice() {
        //弹区域树界面
        OldAddDeviceActivity_.intent(this)
                .idList(areaId)
                .nameList(areaName)
                .startForResult(NUM_OPEN_AREA_TREE);
    }


    //设备类型选择
    @Click(R.id.ll_type)
    void showTypePop() {
        typePop.showPop(this, root_view, selectType -> {
            // The lambda parameter shadows the field, so this.selectType is the stored type.
            // Re-picking the same type returns early and keeps the committed state.
            if (this.selectType == selectType) return;
            this.selectType = selectType;
            // Clearing both the command and the status text stops a command built for the old type
            // from being sent, because batchDevice requires non-empty status.
            this.innerInfo = null;
            tvStatus.setText("");
            // Each branch resets the fan and heat pops for the types not chosen. The AC pop's
            // mDeviceInfo is not reset here.
            switch (this.selectType) {
                case NEW_FAN:
                    tv_type.setText("新风机");
                    heatPop.resetState();
                    break;
                case FULL_HEAT:
                    tv_type.setText("全热交换器");
                    fanPop.resetState();
                    break;
                case NORMAL_AC:
                    tv_type.setText("空调机");
                    fanPop.resetState();
                    heatPop.resetState();
                    break;
            }
        });
    }

    /**
     * Created once on first showACState and reused afterwards, together with its listener.
     */
    private SettingPop mSettingPop;

    private ControlPresenter mPresenter;

    @Click(R.id.lly_status)
    void showPop() {
        // Any type other than NEW_FAN and FULL_HEAT, including NORMAL_AC, opens the AC pop.
        if (selectType == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN) {
            showFanState();
        } else if (selectType == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT) {
            showFullHeatState();
        } else {
            showACState();
        }
    }

    /**
     * Last committed AC state. It seeds the AC pop each time it opens.
     */
    private SettingPop.DeviceInfo mDeviceInfo;
    private PopUtil mSetPopHelper;

    private void showACState() {
        if (mDeviceInfo == null) {
            // First-open defaults: switched on, cooling mode, 23 degrees, healthy flag 1.
            mDeviceInfo = new SettingPop.DeviceInfo();
            mDeviceInfo.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
            mDeviceInfo.setRunMode(ModeUtils.WORKMODE.COLD.getCode());
            mDeviceInfo.setTempSetting(23d);
            mDeviceInfo.setHealthyFlag(1);
        }
        if (mSetPopHelper == null) {
            mSetPopHelper = new PopUtil();
        }
        // The new SettingPop is only passed on while mSettingPop is still null.
        SettingPop pop = new SettingPop(this);
        if (mSettingPop == null) {
            mSettingPop = mSetPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, pop, false);
            mSettingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
                @Override
                public boolean onCommit() {
                    // Stores the edited state so the next opening shows it.
                    mDeviceInfo = mSettingPop.getDevice();
                    // setBaseInfo must run first because it creates innerInfo when null and sets
                    // the scope.
                    setBaseInfo();
                    innerInfo.setModel(ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode());
                    innerInfo.setHealthyFlag(mDeviceInfo.getHealthyFlag());
                    innerInfo.setOnLineStatus(!TextUtils.equals(mDeviceInfo.getOnLineStatus(), ModeUtils.STATUS.OFF.getCode()) ? 1 : 0);
                    // Any switch value other than the OFF code maps to 1.
                    innerInfo.setSwitchStatus(!TextUtils.equals(mDeviceInfo.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode()) ? 1 : 0);
                    innerInfo.setRunMode(ModeUtils.WORKMODE.fromTypeName(mDeviceInfo.getRunMode()).getValue());
                    // Wind speed is sent as the enum position plus one, so the first WINDLEVEL
                    // constant gives 1 and the third gives 3. The fan and heat pops send getValue
                    // instead.
                    innerInfo.setWindSpeed(ModeUtils.WINDLEVEL.fromTypeName(mDeviceInfo.getWindSpeed()).ordinal() + 1);
                    innerInfo.setTempSetting(mDeviceInfo.getTempSetting());
                    innerInfo.setElectricAuxiliaryHeatSwitch(mDeviceInfo.getElectricAuxiliaryHeatSwitch());
                    tvStatus.setText(CloudServerHelper.getInnerDeviceStatus(mDeviceInfo, BatchSteUpActivity.this));
                    return false;
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The latest state is pushed in before showing, so the pop reflects the previous commit.
        mSettingPop.setDevice(mDeviceInfo);
        mSetPopHelper.showPop();
    }

    private void showFanState() {
        // Fills only model, switch and wind speed. Fields set by earlier commits of the same type
        // stay in innerInfo.
        fanPop.showPop(this, root_view, (state) -> {
            setBaseInfo();
            innerInfo.setModel(ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode());
            innerInfo.setSwitchStatus(!TextUtils.equals(state.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode()) ? 1 : 0);
            innerInfo.setWindSpeed(state.getWindLevel().getValue());
            tvStatus.setText(CloudServerHelper.getNewFanStatus(state, this));
        });
    }

    private void showFullHeatState() {
        // Same as the fan callback, but it also sets run mode from the pop's state.
        heatPop.showPop(this, root_view, state -> {
            setBaseInfo();
            innerInfo.setModel(ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode());
            innerInfo.setRunMode(state.getRunMode().getValue());
            innerInfo.setSwitchStatus(!TextUtils.equals(state.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode()) ? 1 : 0);
            innerInfo.setWindSpeed(state.getWindLevel().getValue());
            tvStatus.setText(CloudServerHelper.getFullHeatStatus(state, this));
        });
    }

    /**
     * Creates innerInfo on demand and fills project and scope. Area scope writes areaId, system
     * scope writes systemId.
     */
    private void setBaseInfo() {
        if (innerInfo == null) {
            innerInfo = new InnerInfo();
        }
        innerInfo.setProjectId(projectId);
        if (needArea) {
            innerInfo.setAreaId(areaId);
        } else {
            innerInfo.setSystemId(systemId);
        }
    }

    @Override
    public void onSuccess(ResultStringBean bean) {
        //提交成功
        ToastUtils.showShort(bean.getRetInfo());
    }

    @Override
    public void onFail(String code, String message) {
        ToastUtils.showShort(message);

    }

    @Click(R.id.btn_exe)
    void batchDevice() {
        // Device text is only required for area scope. For system scope, systemId already sits in
        // innerInfo.
        if (needArea && TextUtils.isEmpty(tvDevice.getText().toString())) {
            ToastUtils.showShort(R.string.timing_device_hint);
            return;
        }
        // Non-empty status means a pop callback ran setBaseInfo after the last type change, so
        // innerInfo is non-null past this check.
        if (TextUtils.isEmpty(tvStatus.getText().toString())) {
            ToastUtils.showShort(R.string.timing_status_hint);
            return;
        }
        if (needArea) {
            // Re-applies areaId because areas may be picked after the state was committed, and
            // changeArea only updates the field.
            innerInfo.setAreaId(areaId);
        }
        // Only the positive button sends the command. The message names the selected device type.
        new DialogUtils.Builder(this)
                .setTitle("提示")
                .setMessage(String.format("只对该区域所选设备中的%1s执行此批量设置，其他设备不执行该命令。", getDeviceTypeByCode(selectType)))
                .setNegativeButton("取消", view -> {
                    // 取消按钮的点击事件
                }).setPositiveButton("确定", view -> {
                    // Sends the current innerInfo. The result returns through onSuccess or onFail.
                    mPresenter.batchSetup(innerInfo);
                }
        ).createDialogWithTwoBtn().show();


    }

    private String getDeviceTypeByCode(ModeUtils.VRF_DEVICE_TYPE type) {
        switch (type) {
            case NEW_FAN:
                return "新风机";
            case FULL_HEAT:
                return "全热交换器";
            // NORMAL_AC falls through to the default label.
            default:
                return "空调机";
        }
    }

    @OnActivityResult(NUM_OPEN_AREA_TREE)
    void changeArea(int result, Intent intent) {
        // Non-OK results are ignored and the previous selection is kept.
        if (Activity.RESULT_OK == result) {
            // tvRight comes from the base class and is bound in onViewChanged.
            tvRight.setEnabled(true);
            String id = intent.getStringExtra("ID");
            String name = intent.getStringExtra("NAME");
            areaId = id;
            areaName = name;
            if (!TextUtils.isEmpty(name)) {
                // Names are displayed with "、" between them, for example "A,B" becomes "A、B".
                // areaId keeps the raw string returned.
                String displayName = name.replace(",", "、");
                tvDevice.setText(displayName);
            } else {
                tvDevice.setText("");
            }
        }
    }
}
