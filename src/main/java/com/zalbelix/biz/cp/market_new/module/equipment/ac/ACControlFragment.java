/*
 * Shows and drives a single air-conditioner control panel for one device in one shop. The device
 * identifiers come from the fragment arguments. Once the view exists, the fragment asks the
 * presenter for shop details and the device's real-time state. Each state that arrives is stored
 * in mStateEntity, and resetUI then picks one of three layouts: offline, view-only or
 * controllable, based on the online flag and the role stored in preferences. User actions first
 * edit mStateEntity and the widgets locally, then send key/value commands through the presenter.
 * Push messages for this device's MAC are merged into the same entity and trigger a smart-power
 * query, whose answer redraws the panel.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.base.BaseFragment;
import com.zalbelix.biz.cp.market_new.constant.ControlConstant;
import com.zalbelix.biz.cp.market_new.constant.FaultCodeEnum;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.CmdEntity;
import com.zalbelix.biz.cp.market_new.entity.DevicePanelParams;
import com.zalbelix.biz.cp.market_new.entity.PanelStateEntity;
import com.zalbelix.biz.cp.market_new.entity.PopStateList;
import com.zalbelix.biz.cp.market_new.entity.ShopDetailEntity;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.presenter.ControlPresenter;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.util.DoubleClickUtil;
import com.zalbelix.biz.cp.market_new.util.EsdkDataHelper;
import com.zalbelix.biz.cp.market_new.util.PanelErrorDialog;
import com.zalbelix.biz.cp.market_new.view_interface.ControlPanelView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;
import com.zalbelix.biz.cp.market_new.widget.ShopTempSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, so the presenter calls back into showShopData,
 * showRealTimeState, sendResult and smartPowerState. It also listens to PanelPopView, which calls
 * onPopSwitch with the chosen row.
 */
public class ACControlFragment extends BaseFragment implements ControlPanelView, PanelPopView.OnPopSwitchListener {
    /**
     * Layout kinds passed to setCenterLeftBackground and setEnergySaveImage; they match the
     * offline, view-only and controllable flows.
     */
    private static final int TYPE_OFFLINE = 0;
    private static final int TYPE_NOT_CONTROL = 1;
    private static final int TYPE_CONTROL = 2;

    /**
     * Created in initPresenter during onViewCreated, so anything that calls the presenter is only
     * valid once the view exists.
     */
    private ControlPresenter presenter;

    private View rootView;

    //shop_data
    private String shopId;
    private TextView tv_shop_name;
    private TextView tv_shop_out_temp;
    private TextView tv_shop_in_temp;
    private TextView tv_shop_humidity;
    private TextView tv_shop_out_temp_unit;
    private TextView tv_shop_in_temp_unit;
    private TextView tv_shop_humidity_unit;

    //model_state
    private ImageView icon_mode_state;
    private ImageView icon_wind_speed_state;
    private TextView tv_mode_state;
    private TextView tv_wind_speed_state;

    //electric_heat_state
    private ImageView bt_electric_heat;
    private TextView tv_electric_heat;
    private View view_electric_heat;

    //center_left
    private View view_center_left;

    //control_panel
    private ImageView bt_power;
    private ImageView bt_lock;
    private ImageView bt_energy_save;
    private ShopTempSeekBar seekBar;
    private TextView tv_temp;
    private TextView tv_temp_unit;
    private TextView tv_power;
    private TextView tv_lock;
    private TextView tv_energy_save;
    private View view_temp_offline;
    private View view_temp_control;
    private View icon_online;
    private View icon_warn;
    private View bt_temp_increase;
    private View bt_temp_decrease;
    private View view_energy_save;

    //center_bottom
    private View bt_model;
    private View bt_wind;
    private View bt_swing;
    private TextView tv_bt_model;
    private TextView tv_bt_wind;
    private TextView tv_bt_swing;

    //popWindow
    private PopStateList modelList;
    private PopStateList windSpeedList;
    private PanelPopView panelPop;

    private ShopDetailEntity mShopEntity;
    /**
     * The one copy of the device state the panel shows and edits. Click handlers write to it
     * before sending, server reads replace it, pushes merge into it, and resetUI redraws from it.
     */
    private PanelStateEntity mStateEntity;
    private String deviceMac;
    private String deviceId;
    private String deviceType;
    /**
     * Compared with MarketConstant.DEVICE_FREQUENCY_FIXED in resetEnergyEnable; a fixed-frequency
     * device keeps energy saving disabled in every flow.
     */
    private int deviceFre;

    private String deviceName;

    /**
     * Taken from the host activity in onAttach and null-checked before use in resetBgAndTempUI.
     */
    private OnChangeBackgroundListener changeBackgroundListener;

    /**
     * Stores the params under the "device" key, which onCreate reads back. Creating the fragment
     * through this factory guarantees the arguments are present.
     */
    public static ACControlFragment newInstance(DevicePanelParams params) {

        ACControlFragment fragment = new ACControlFragment();
        Bundle args = new Bundle();
        args.putSerializable("device", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the device strings stay null and deviceFre stays 0.
        if (getArguments() != null) {
            DevicePanelParams params = (DevicePanelParams) getArguments().getSerializable("device");
            this.shopId = params.getShopId();
            this.deviceId = params.getDeviceId();
            this.deviceMac = params.getDeviceMac();
            this.deviceFre = params.getDeviceFre();
            this.deviceType = params.getDeviceType();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnChangeBackgroundListener; any other host makes this
        // cast throw ClassCastException.
        changeBackgroundListener = (OnChangeBackgroundListener) activity;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.layout_ac_pane_control, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setListener uses widgets found by initView and the pop-up from initPop, so it must run
        // last. The presenter must exist before the two requests below.
        initPresenter();
        initPop(view);
        initView(view);
        setListener();

        // A placeholder marked offline gives click handlers and onActivityResult an entity to
        // write into until the first real-time response replaces it.
        mStateEntity = new PanelStateEntity();
        mStateEntity.setOnLineStatus("OFF");
        showLoading();
        // These are two independent requests. Shop details fill the header through showShopData,
        // and the device state arrives in showRealTimeState, the only success path that hides the
        // loading dialog.
        presenter.getShopDetail(shopId);
        presenter.getRealTimeDeviceState(deviceMac);
    }

    private void initPop(View view) {
        panelPop = new PanelPopView(getContext(), view);
    }

    private void initPresenter() {
        presenter = new ControlPresenter(this);
        presenter.setModel(ControlModel.getInstance());
    }

    private void initView(View view) {
        tv_shop_name = view.findViewById(R.id.ac_panel_shop_name);
        tv_shop_out_temp = view.findViewById(R.id.ac_panel_out_temp);
        tv_shop_in_temp = view.findViewById(R.id.ac_panel_in_temp);
        tv_shop_humidity = view.findViewById(R.id.ac_panel_humidity);
        tv_shop_out_temp_unit = view.findViewById(R.id.ac_panel_out_temp_unit);
        tv_shop_in_temp_unit = view.findViewById(R.id.ac_panel_in_temp_unit);
        tv_shop_humidity_unit = view.findViewById(R.id.ac_panel_humidity_unit);

        icon_mode_state = view.findViewById(R.id.ac_panel_model_state_icon);
        icon_wind_speed_state = view.findViewById(R.id.ac_panel_wind_state_icon);
        tv_mode_state = view.findViewById(R.id.ac_panel_model_state);
        tv_wind_speed_state = view.findViewById(R.id.ac_panel_wind_state);

        bt_electric_heat = view.findViewById(R.id.ac_panel_electric_heat_state_icon);
        tv_electric_heat = view.findViewById(R.id.ac_panel_electric_heat_state);
        view_electric_heat = view.findViewById(R.id.ac_panel_electric_heat_view);

        view_center_left = view.findViewById(R.id.ac_panel_left);

        bt_power = view.findViewById(R.id.ac_panel_power);
        tv_power = view.findViewById(R.id.ac_panel_power_text);
        bt_energy_save = view.findViewById(R.id.ac_panel_energy_save);
        tv_energy_save = view.findViewById(R.id.ac_panel_energy_save_text);
        view_energy_save = view.findViewById(R.id.ac_panel_energy_view);
        bt_lock = view.findViewById(R.id.ac_panel_lock);
        tv_lock = view.findViewById(R.id.ac_panel_lock_text);

        seekBar = view.findViewById(R.id.ac_panel_tmp_seekbar);
        // Only the bar's range is fixed here. ShopTempSeekBar converts between progress and
        // temperature through setTempProgress and getTemperature.
        seekBar.setMax(140);
        tv_temp = view.findViewById(R.id.ac_panel_temp);
        tv_temp_unit = view.findViewById(R.id.ac_panel_temp_unit);

        bt_temp_increase = view.findViewById(R.id.ac_panel_increase);
        bt_temp_decrease = view.findViewById(R.id.ac_panel_decrease);

        view_temp_offline = view.findViewById(R.id.ac_panel_offline);
        view_temp_control = view.findViewById(R.id.ac_panel_temp_control);

        icon_online = view.findViewById(R.id.ac_panel_online);
        icon_warn = view.findViewById(R.id.ac_panel_warn);

        bt_model = view.findViewById(R.id.ac_panel_model);
        bt_wind = view.findViewById(R.id.ac_panel_wind);
        bt_swing = view.findViewById(R.id.ac_panel_swing);
        tv_bt_model = view.findViewById(R.id.ac_panel_model_text);
        tv_bt_wind = view.findViewById(R.id.ac_panel_wind_text);
        tv_bt_swing = view.findViewById(R.id.ac_panel_swing_text);
    }

    private void setListener() {
        //错误指示点击
        icon_warn.setOnClickListener(v -> {
            // The error code is inserted into a string resource. The error name was looked up in
            // showRealTimeState from FaultCodeEnum.
            String errCodeStr = String.format(getResources().getString(R.string.device_panel_error_code), mStateEntity.getErrCode());
            PanelErrorDialog errorDialog = new PanelErrorDialog(getActivity());
            errorDialog.setErrorInfo(mStateEntity.getErrName())
                    .setMessage(errCodeStr)
                    .setOnClickBottomListener(errorDialog::dismiss)
                    .show();
        });


        //底部三个功能事件
        bt_model.setOnClickListener(v -> {
            // The mode choices depend on the device type and the AC type in the current state, so
            // the list is rebuilt on each tap. changePopModelStateUI then marks the current run
            // mode as selected before the pop-up opens.
            modelList = presenter.createModelEnum(deviceType, mStateEntity.getAcType());
            changePopModelStateUI(mStateEntity.getRunMode());
            panelPop.showStatePop(modelList, this);
        });

        bt_wind.setOnClickListener(v -> {
            String model = mStateEntity.getRunMode();
            // The wind speed choices differ when the run mode is "Wind" (fan only), and the
            // current speed is preselected in the rebuilt list.
            windSpeedList = presenter.createWindEnum("Wind".equals(model));
            changePopWindStateUI(mStateEntity.getWindSpeed());
            panelPop.showStatePop(windSpeedList, this);
        });

        bt_swing.setOnClickListener(v -> {
            // The whole current state goes to the swing screen. Request code 980 is matched in
            // onActivityResult, which copies back the four wind direction values.
            Intent intent = new Intent(getActivity(), ACSwingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("deviceMac", deviceMac);
            bundle.putSerializable("state", mStateEntity);
            intent.putExtras(bundle);
            startActivityForResult(intent, 980);
        });

        //空调控制事件
        bt_power.setOnClickListener(v -> {
            DoubleClickUtil.shakeClick(v, 1100);
            Log.e("sendTAG", "onClick");
            //处理ui
            //发送
            boolean isOpen = "ON".equals(mStateEntity.getSwitchStatus());
            if (isOpen) {
                energySaveCloseUI();
            }
            powerClick(!isOpen);
            sendCommand("switchStatus", mStateEntity.getSwitchStatus());
        });

        bt_electric_heat.setOnClickListener(v -> {
            DoubleClickUtil.shakeClick(v, 1100);
            // Boolean.parseBoolean treats null or any text other than "true" (ignoring case) as
            // false, so a missing status toggles to "true". The new value is written to state
            // before sendCommand reads it back.
            electricHeatClick(!Boolean.parseBoolean(mStateEntity.getElectricHeatingStatus()));
            sendCommand("electricHeatingStatus", mStateEntity.getElectricHeatingStatus());
        });

        bt_energy_save.setOnClickListener(v -> {
            DoubleClickUtil.shakeClick(v, 1100);
            // Same toggle-then-send pattern as electric heat, using the smartPowerStatus key.
            energySaveClick(!Boolean.parseBoolean(mStateEntity.getSmartPowerStatus()));
            sendCommand("smartPowerStatus", mStateEntity.getSmartPowerStatus());
        });

        bt_lock.setOnClickListener(v -> {
            DoubleClickUtil.shakeClick(v, 1100);
            // Sends the lock flag as "true" or "false" text; lockCLick has already flipped the
            // state and the selected look.
            lockCLick(!Boolean.parseBoolean(mStateEntity.getLockStatus()));
            sendCommand("lockStatus", mStateEntity.getLockStatus());
        });

        bt_temp_increase.setOnClickListener(v -> {
            DoubleClickUtil.shakeClick(v, 1100);
            // Only moves the bar; any temperature command comes from the seek bar listener below.
            seekBar.inCreaseTemp();
        });

        bt_temp_decrease.setOnClickListener(v -> {
            DoubleClickUtil.shakeClick(v, 1100);
            seekBar.deCreaseTemp();

        });

        //滑动后事件及其优化
        seekBar.setOnChangeListener(new ShopTempSeekBar.OnChangeListener() {
            @Override
            public void onStartTrackingTouch(boolean fromUser) {

            }

            @Override
            public void onProgressChanged(float progress, float rawProgress, boolean fromUser) {
                // Every progress change updates the stored setting and the label. A change from
                // the user's drag is sent once in onStopTrackingTouch rather than at each step,
                // while a change not from the user is sent at once.
                mStateEntity.setTempSetting(seekBar.getTemperature());
                changeTempText();
                if (!fromUser) {
                    sendTempCmd();
                }
            }

            @Override
            public void onStopTrackingTouch(boolean fromUser) {
                if (fromUser) {
                    sendTempCmd();
                }
            }

            @Override
            public void onSingleTapUp() {
                // A tap sends the current setting even when no drag took place.
                sendTempCmd();
            }

        });

    }

    private void sendTempCmd(){
        // A temperature change clears energy saving locally first. It then sends tempSetting as
        // the text stored in state, which came from the seek bar's getTemperature.
        energySaveCloseUI();
        sendCommand("tempSetting", mStateEntity.getTempSetting());
    }

    @Override
    public void onPopSwitch(int position, int type) {
        if (type == ControlConstant.POP_TYPE_MODEL) {
            // position indexes the list built on the last tap of the mode button.
            String mode = modelList.getStateList().get(position).getCommand();
            mStateEntity.setRunMode(mode);
            changeModeStateUI(mode);
            // Temperature and electric heat are enabled by the new mode alone. The mode button is
            // only enabled while the unit is on in the controllable flow.
            updateTempAndElectricEnableByModel(mode);
            // A mode change turns off electric heat and energy saving in local state and UI only;
            // neither is sent as a command of its own.
            electricHeatCloseUI();
            energySaveCloseUI();
            List<CmdEntity> list = new ArrayList<>();
            list.add(new CmdEntity("runMode", mode));
            // "Auto" wind speed is not kept in fan-only mode: it is forced to "Low" and sent in
            // the same batch. For example, choosing Wind while speed is Auto sends runMode=Wind
            // and windSpeed=Low together.
            if ("Wind".equals(mode) && "Auto".equals(mStateEntity.getWindSpeed())) {
                mStateEntity.setWindSpeed("Low");
                changeWindStateUI("Low");
                list.add(new CmdEntity("windSpeed", "Low"));
            }
            sendCommand(list);
        } else if (type == ControlConstant.POP_TYPE_WIND_SPEED) {
            // position indexes the wind list built on the last tap of the wind button.
            String speed = windSpeedList.getStateList().get(position).getCommand();
            mStateEntity.setWindSpeed(speed);
            energySaveCloseUI();
            changeWindStateUI(speed);
            sendCommand("windSpeed", mStateEntity.getWindSpeed());
        }

    }

    @Override
    public void showShopData(ShopDetailEntity entity) {
        mShopEntity = entity;
        setShopData(entity);
    }

    @Override
    public void shopDataError(String msg) {
    }

    @Override
    public void showRealTimeState(PanelStateEntity entity) {
        hideLoading();
        // Clamps the setting to 16..30 before storing it, so "12.5" becomes "16.0" and "31"
        // becomes "30.0". Both checks use the unclamped raw_temp, and in-range values keep their
        // original text. A missing or non-numeric setting makes parseFloat throw.
        float raw_temp = Float.parseFloat(entity.getTempSetting());
        if (raw_temp < 16) {
            entity.setTempSetting(String.valueOf((float) 16));
        }

        if (raw_temp > 30) {
            entity.setTempSetting(String.valueOf((float) 30));
        }

        // The placeholder, or the previous entity, is replaced whole, so local edits made before
        // this response are dropped.
        mStateEntity = entity;
        // The error name is looked up from the code and shown by the warning dialog.
        mStateEntity.setErrName(FaultCodeEnum.getMessage(mStateEntity.getErrCode()));
        resetUI(entity);
    }

    @Override
    public void showStateError(String code, String msg) {
        hideLoading();
        // Any state-fetch failure falls back to the offline layout; mStateEntity keeps its last
        // value.
        offlineFlowUI();
    }

    private void resetUI(PanelStateEntity entity) {
        if ("OFF".equals(entity.getOnLineStatus())) {
            offlineFlowUI();
            return;
        }
        // The role from preferences picks the flow. A role not listed matches no case and leaves
        // the UI as it was, and a null role makes the String switch throw NullPointerException.
        String role = MarketPref.getRoles();
        switch (role) {
            case "1":
            case "4":
            case "5":
            case "6":
            case "8":
                // Role "8" may operate the unit only while it is unlocked; a locked unit drops it
                // to the view-only flow.
                if ("8".equals(role) && "true".equals(entity.getLockStatus())) {
                    notControlFlowUI(entity);
                } else {
                    powerFlowUI(entity, role);
                }
                break;
            case "2":
            case "3":
            case "7":
                notControlFlowUI(entity);
                break;
        }
    }


    private void offlineFlowUI() {
        // Disables every control and resets the mode and wind labels to their placeholders. The
        // temperature block is hidden by resetBgAndTempUI rather than disabled here.
        resetBgAndTempUI(false);
        resetShopUI(false);
        resetModelAndWindStateEnable(false);
        setCenterLeftBackground(TYPE_OFFLINE);
        setElectricHeatVisible(false);
        resetBottomBtEnable(false);
        resetPowerEnable(false);
        resetPowerIcon(false,false);
        setEnergySaveImage(TYPE_OFFLINE);
        resetEnergyEnable(false);
        resetLockEnable(false);
        changeModeStateUI(null);
        changeWindStateUI(null);
    }


    private void notControlFlowUI(PanelStateEntity entity) {
        // View-only flow: shows the current mode, wind, temperature, fault, heat and power values,
        // but disables every control and uses the view-only power icon.
        resetBgAndTempUI(true);
        resetShopUI(true);
        /*中间部分*/
        setCenterLeftBackground(TYPE_NOT_CONTROL);
        setElectricHeatImage(false);
        setElectricHeatVisible(true);
        /*中间右部分*/
        /*开机关机*/
        resetModelAndWindStateEnable(false);
        resetElectHeatEnable(false);
        /*模式风速*/
        resetBottomBtEnable(false);
        resetPowerEnable(false);
        resetPowerIcon(true, false);
        setEnergySaveImage(TYPE_NOT_CONTROL);
        resetEnergyEnable(false);
        resetLockEnable(false);//不可控没有这个功能，默认禁用
        resetTempEnable(false);
        changeStateUI(entity);
        changeElectricHeatUI(entity.getElectricHeatingStatus());
        changePowerUI(entity.getSwitchStatus());
    }

    private void powerFlowUI(PanelStateEntity entity, String role) {
        resetBgAndTempUI(true);
        resetShopUI(true);
        /*中间部分*/
        if(presenter.windMillIsCode(deviceType, entity.getAcType())){
            setCenterLeftBackground(TYPE_OFFLINE);
            setElectricHeatVisible(false);
        }else {
            setCenterLeftBackground(TYPE_CONTROL);
            setElectricHeatVisible(true);
        }
        setElectricHeatImage(true);
        /*中间右部分*/
        /*开机关机，禁用不在离线状态下*/
        resetPowerEnable(true);
        resetPowerIcon(true,true);
        // Every control except power depends on the unit being "ON". Electric heat also needs
        // "Warm" mode, and temperature needs Warm, Cold, Dry or Auto; powerClick applies the same
        // rules.
        boolean is_open = "ON".equals(entity.getSwitchStatus());
        /*模式风速*/
        resetModelAndWindStateEnable(is_open);
        if (is_open && electricHeatIsControlByModel(entity.getRunMode())) {
            resetElectHeatEnable(true);
        } else {
            resetElectHeatEnable(false);
        }
        resetBottomBtEnable(is_open);
        setEnergySaveImage(TYPE_CONTROL);
        resetEnergyEnable(is_open);
        // Role "8" gets the lock disabled, and its lock icon is not refreshed from state.
        if("8".equals(role)){//只有操作没有变频锁功能
            resetLockEnable(false);
        }else {
            resetLockEnable(true);
            changeLockUI(entity.getLockStatus());
        }
        if (is_open && tempIsControlByModel(entity.getRunMode())) {
            resetTempEnable(true);
        } else {
            resetTempEnable(false);
        }
        changeStateUI(entity);
        changeElectricHeatUI(entity.getElectricHeatingStatus());
        changeEnergySaveUI(entity.getSmartPowerStatus());
        changePowerUI(entity.getSwitchStatus());
    }

    private void resetBgAndTempUI(boolean is_online) {
        if (changeBackgroundListener != null) {
            changeBackgroundListener.refreshBg(is_online);
        }
        // Offline shows the offline view and makes the temperature block INVISIBLE, so it keeps
        // its space. Online hides the offline view with GONE.
        view_temp_offline.setVisibility(is_online ? View.GONE : View.VISIBLE);
        view_temp_control.setVisibility(is_online ? View.VISIBLE : View.INVISIBLE);
        icon_online.setVisibility(is_online ? View.VISIBLE : View.GONE);
    }

    private void resetShopUI(boolean enable) {
        // Enabled state drives the text look only; the values stay as last set.
        tv_shop_name.setEnabled(enable);
        tv_shop_out_temp.setEnabled(enable);
        tv_shop_in_temp.setEnabled(enable);
        tv_shop_humidity.setEnabled(enable);
        tv_shop_out_temp_unit.setEnabled(enable);
        tv_shop_in_temp_unit.setEnabled(enable);
        tv_shop_humidity_unit.setEnabled(enable);

    }

    private void setShopData(ShopDetailEntity entity) {
        // Values are shown as received; the unit labels are separate views and are not set here.
        tv_shop_name.setText(entity.getShopName());
        tv_shop_out_temp.setText(entity.getOutDoorTemp());
        tv_shop_in_temp.setText(entity.getRoomTemp());
        tv_shop_humidity.setText(entity.getRoomHumidity());
    }

    /**
     * Mode, wind and swing are always enabled or disabled together.
     */
    private void resetBottomBtEnable(boolean enable) {
        bt_model.setEnabled(enable);
        bt_wind.setEnabled(enable);
        bt_swing.setEnabled(enable);
        tv_bt_model.setEnabled(enable);
        tv_bt_wind.setEnabled(enable);
        tv_bt_swing.setEnabled(enable);
    }

    private void resetLockEnable(boolean enable) {
        bt_lock.setEnabled(enable);
        tv_lock.setEnabled(enable);
    }

    private void resetEnergyEnable(boolean enable) {
        // A fixed-frequency device ignores enable, so energy saving stays off in every flow.
        if (deviceFre==MarketConstant.DEVICE_FREQUENCY_FIXED) {
            bt_energy_save.setEnabled(false);
            tv_energy_save.setEnabled(false);
        }else {
            bt_energy_save.setEnabled(enable);
            tv_energy_save.setEnabled(enable);
        }
    }

    private void resetElectHeatEnable(boolean enable) {
        bt_electric_heat.setEnabled(enable);
        tv_electric_heat.setEnabled(enable);
    }

    private void resetPowerEnable(boolean enable) {
        bt_power.setEnabled(enable);
        tv_power.setEnabled(enable);
    }

    private void resetPowerIcon(boolean isOnline, boolean isControl) {
        // Offline gets the disabled icon. Online uses the control selector or the view-only
        // selector.
        if (!isOnline) {
            bt_power.setImageResource(R.mipmap.icon_panel_power_disable);
        } else {
            bt_power.setImageResource(isControl ? R.drawable.selector_ac_power : R.drawable.selector_ac_power_not_control);
        }
    }

    /**
     * Covers the bar, both step buttons and both temperature labels, so no path can leave one of
     * them active.
     */
    private void resetTempEnable(boolean enable) {
        seekBar.setBarEnable(enable);
        bt_temp_decrease.setEnabled(enable);
        bt_temp_increase.setEnabled(enable);
        tv_temp.setEnabled(enable);
        tv_temp_unit.setEnabled(enable);
    }

    /**
     * These are status indicators, not buttons; enabled state only changes how they are drawn.
     */
    private void resetModelAndWindStateEnable(boolean enable) {
        icon_mode_state.setEnabled(enable);
        tv_mode_state.setEnabled(enable);
        icon_wind_speed_state.setEnabled(enable);
        tv_wind_speed_state.setEnabled(enable);
    }


    /**
     * changeTempStateUI moves the bar and then copies its temperature text into the label.
     */
    private void changeStateUI(PanelStateEntity entity) {
        changeModeStateUI(entity.getRunMode());
        changeWindStateUI(entity.getWindSpeed());
        changeTempStateUI(entity.getTempSetting());
        changeWarnUI(entity.getErrCode());
    }

    private void changeModeStateUI(String mode) {
        // A null or empty mode shows the "模式" (mode) placeholder. Any mode not listed below leaves
        // the icon and text as they were.
        if (TextUtils.isEmpty(mode)) {
            icon_mode_state.setImageResource(R.mipmap.icon_model_state_offline);
            tv_mode_state.setText("模式");
        } else {
            switch (mode) {
                case "Cold":
                    icon_mode_state.setImageResource(R.drawable.selector_mode_state_cold);
                    tv_mode_state.setText("制冷");
                    break;
                case "Dry":
                    icon_mode_state.setImageResource(R.drawable.selector_mode_state_dry);
                    tv_mode_state.setText("除湿");
                    break;
                case "Wind":
                    icon_mode_state.setImageResource(R.drawable.selector_mode_state_wind);
                    tv_mode_state.setText("送风");
                    break;
                case "Warm":
                    icon_mode_state.setImageResource(R.drawable.selector_mode_state_heat);
                    tv_mode_state.setText("制热");
                    break;
                case "Auto":
                    icon_mode_state.setImageResource(R.drawable.selector_mode_state_auto);
                    tv_mode_state.setText("自动");
                    break;
            }
        }
    }

    private void changeWindStateUI(String speed) {
        // A null or empty speed shows the "风速" (wind speed) placeholder. Any speed not listed
        // below leaves the icon and text unchanged.
        if (TextUtils.isEmpty(speed)) {
            icon_wind_speed_state.setImageResource(R.mipmap.icon_wind_state_offline);
            tv_wind_speed_state.setText("风速");
        } else {
            switch (speed) {
                case "Low":
                    icon_wind_speed_state.setImageResource(R.drawable.selector_wind_state_1);
                    tv_wind_speed_state.setText("低风");
                    break;
                case "Medium":
                    icon_wind_speed_state.setImageResource(R.drawable.selector_wind_state_2);
                    tv_wind_speed_state.setText("中风");
                    break;
                case "High":
                    icon_wind_speed_state.setImageResource(R.drawable.selector_wind_state_3);
                    tv_wind_speed_state.setText("高风");
                    break;
                case "Auto":
                    icon_wind_speed_state.setImageResource(R.drawable.selector_wind_state_auto);
                    tv_wind_speed_state.setText("自动");
                    break;
                case "Breeze":
                    icon_wind_speed_state.setImageResource(R.drawable.selector_wind_state_breeze);
                    tv_wind_speed_state.setText("微风");
                    break;
                case "Super_wind":
                    icon_wind_speed_state.setImageResource(R.drawable.selector_wind_state_super);
                    tv_wind_speed_state.setText("强风");
                    break;
            }
        }
    }

    private void changeTempStateUI(String temp) {
        changeTempSeekbar(temp);
        changeTempText();
    }

    private void changeTempSeekbar(String temp) {
        // parseFloat needs a numeric setting; showRealTimeState has already clamped it to 16..30.
        seekBar.setTempProgress(Float.parseFloat(temp));
    }

    private void changeTempText() {
        // The label takes its text from the seek bar, just as onProgressChanged stores it, so the
        // label and the stored setting match.
        tv_temp.setText(seekBar.getTemperature());
    }

    private void changePopModelStateUI(String mode) {
        // Marks the entry matching the current mode before the pop-up opens.
        presenter.setPopDefaultSelector(modelList, mode);
    }

    private void changePopWindStateUI(String mode) {
        presenter.setPopDefaultSelector(windSpeedList, mode);
    }


    private void changeElectricHeatUI(String state) {
        // Selected means electric heat is on; any text except "true" shows it off.
        bt_electric_heat.setSelected(Boolean.parseBoolean(state));
    }

    private void changePowerUI(String state) {
        boolean isOpen = "ON".equals(state);
        // Selected means switched off: the button is selected when state is not "ON". The label
        // offers the opposite action, "关机" (power off) when on and "开机" (power on) when off.
        bt_power.setSelected(!isOpen);
        tv_power.setText(isOpen ? "关机" : "开机");
    }

    private void changeLockUI(String state) {
        bt_lock.setSelected(Boolean.parseBoolean(state));
    }

    private void changeEnergySaveUI(String state) {
        bt_energy_save.setSelected(Boolean.parseBoolean(state));
    }

    private void setEnergySaveImage(int type) {
        // Offline sets the image, while the other two kinds set the background selector.
        switch (type) {
            case TYPE_OFFLINE:
                bt_energy_save.setImageResource(R.mipmap.icon_panel_energy_enable);
                break;
            case TYPE_NOT_CONTROL:
                bt_energy_save.setBackgroundResource(R.drawable.selector_energy_save_not);
                break;
            case TYPE_CONTROL:
                bt_energy_save.setBackgroundResource(R.drawable.selector_energy_save);
                break;
        }
    }

    private void setElectricHeatVisible(boolean visible) {
        view_electric_heat.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCenterLeftBackground(int type) {
        // The background of the left status area distinguishes offline, view-only and
        // controllable.
        switch (type) {
            case TYPE_OFFLINE:
                view_center_left.setBackgroundResource(R.color.transparent);
                break;
            case TYPE_NOT_CONTROL:
                view_center_left.setBackgroundResource(com.galdarix.uhome.selfservicesupermarket.R.drawable.shape_round_light_gray_bg);
                break;
            case TYPE_CONTROL:
                view_center_left.setBackgroundResource(com.galdarix.uhome.selfservicesupermarket.R.drawable.shape_round_gray_bg);
                break;
        }
    }

    private void setElectricHeatImage(boolean is_control) {
        bt_electric_heat.setImageResource(is_control ? R.drawable.selector_electric_heat : R.drawable.selector_electric_heat_not);
    }

    /**
     * For example, "E1" shows the warning icon, while "0", "" or null hide it as INVISIBLE,
     * keeping its space.
     */
    private void changeWarnUI(String errorCode) {
        icon_warn.setVisibility(hasFault(errorCode) ? View.VISIBLE : View.INVISIBLE);
    }

    /*********************************************判断区域*****************************************************************/


    private boolean hasFault(String errCode) {
        // A fault is any non-empty code other than "0".
        return !TextUtils.isEmpty(errCode) && !"0".equals(errCode);
    }


    private boolean tempIsControlByModel(String model) {
        // A null model makes this switch throw NullPointerException; any unlisted mode gives
        // false.
        switch (model) {
            case "Warm":
            case "Cold":
            case "Dry":
            case "Auto":
                return true;
            case "Wind":
                return false;
        }
        return false;
    }

    private boolean electricHeatIsControlByModel(String model) {
        // Only "Warm" allows electric heat. A null model throws from the switch, and an unknown
        // model gives false.
        switch (model) {
            case "Warm":
                return true;
            case "Cold":
            case "Dry":
            case "Wind":
            case "Auto":
                return false;
        }
        return false;
    }

    private void powerClick(boolean isOpen) {
        // Applies the on/off rules of powerFlowUI to a local toggle without fetching state again.
        // With power off, every dependent control is disabled; power itself stays enabled.
        mStateEntity.setSwitchStatus(isOpen ? "ON" : "OFF");
        changePowerUI(mStateEntity.getSwitchStatus());
        resetModelAndWindStateEnable(isOpen);
        if (isOpen && electricHeatIsControlByModel(mStateEntity.getRunMode())) {
            resetElectHeatEnable(true);
        } else {
            resetElectHeatEnable(false);
        }
        resetBottomBtEnable(isOpen);
        resetEnergyEnable(isOpen);
        if (isOpen && tempIsControlByModel(mStateEntity.getRunMode())) {
            resetTempEnable(true);
        } else {
            resetTempEnable(false);
        }
    }

    private void updateTempAndElectricEnableByModel(String model) {
        // Unlike powerClick, this ignores the switch status. It is only reached from the mode
        // pop-up, whose button is enabled while the unit is on.
        resetTempEnable(tempIsControlByModel(model));
        resetElectHeatEnable(electricHeatIsControlByModel(model));
    }


    private void lockCLick(boolean isOpen) {
        // Stored as "true" or "false" text, which is the form the lock command sends.
        mStateEntity.setLockStatus(isOpen ? "true" : "false");
        changeLockUI(mStateEntity.getLockStatus());
    }


    private void energySaveClick(boolean isOpen) {
        mStateEntity.setSmartPowerStatus(isOpen ? "true" : "false");
        changeEnergySaveUI(mStateEntity.getSmartPowerStatus());
    }

    private void energySaveCloseUI() {
        // Only changes local state and the selected look; no smartPowerStatus command goes out for
        // it.
        if (Boolean.parseBoolean(mStateEntity.getSmartPowerStatus())) {
            energySaveClick(false);
        }
    }

    private void electricHeatClick(boolean isOpen) {
        mStateEntity.setElectricHeatingStatus(isOpen ? "true" : "false");
        changeElectricHeatUI(mStateEntity.getElectricHeatingStatus());
    }

    private void electricHeatCloseUI() {
        // Local only, like energySaveCloseUI; no electricHeatingStatus command is sent.
        if (Boolean.parseBoolean(mStateEntity.getElectricHeatingStatus())) {
            electricHeatClick(false);

        }
    }

    /****************************************具体功能区域*****************************************************************/

    /**
     * 发送指令
     */
    private void sendCommand(String cmdKey, String value) {
        Log.e("lz_test", "cmd：" + cmdKey + "=" + value);
        // Targets the device by MAC; the result comes back through sendResult.
        presenter.sendCommand(deviceMac, cmdKey, value);
    }

    private void sendCommand(List<CmdEntity> cmdEntities) {
        // Sends several key/value pairs in one call, as the mode change does with runMode and
        // windSpeed.
        presenter.sendCommand(deviceMac, cmdEntities);
    }


    @Override
    public void sendResult(boolean ok, String code, String msg) {
        // Success is silent. A failure shows the message and code in a centred toast, and local
        // state changed by the click is not rolled back.
        if (!ok) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msg + "\n错误码：" + code);
        }
    }

    public void dealEsdkPushState(EsdkPushState pushState) {
        // The push is merged into the existing entity rather than replacing it. The smart-power
        // state is then fetched on its own, and the redraw waits for smartPowerState.
        EsdkDataHelper.copyDeviceRealTimeState(pushState, mStateEntity);
        presenter.getSmartPowerState(deviceMac);
    }

    @Override
    public void smartPowerState(boolean success, String state) {
        // On failure the previous smart-power value stays. The panel is redrawn either way from
        // the merged state.
        if (success) {
            mStateEntity.setSmartPowerStatus(state);
        }
        resetUI(mStateEntity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 980:
                // A result with no data leaves state unchanged.
                if (data == null) {
                    break;
                }
                Bundle bundle = data.getExtras();
                PanelStateEntity entity = (PanelStateEntity) bundle.getSerializable("state");
                // Only the four wind direction fields are copied back; everything else the swing
                // screen may hold is ignored.
                mStateEntity.setFourSidesWindDirection1(entity.getFourSidesWindDirection1());
                mStateEntity.setFourSidesWindDirection2(entity.getFourSidesWindDirection2());
                mStateEntity.setFourSidesWindDirection3(entity.getFourSidesWindDirection3());
                mStateEntity.setFourSidesWindDirection4(entity.getFourSidesWindDirection4());
                break;
            default:
                break;
        }


    }

    @Override
    public void showLoading() {
        // The loading dialog is shown and dismissed through static calls, one at a time.
        LoadingDialog.show(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showTips(String msg) {
    }


    @Override
    public void onShopMessageIn(EsdkPushState pushState) {
        super.onShopMessageIn(pushState);
        // Pushes for other devices are ignored. The push's MAC must be non-null, because equals is
        // called on it.
        if(pushState == null){
            return;
        }
        if(!pushState.getMac().equals(deviceMac)){
            return;
        }
        Log.e("EData","刷新UI");
        dealEsdkPushState(pushState);
    }

    @Override
    public boolean needReportState() {
        return true;
    }

    /**
     * Implemented by the host activity and cast in onAttach. resetBgAndTempUI calls it with the
     * online flag each time a layout is drawn.
     */
    public interface OnChangeBackgroundListener {
        void refreshBg(boolean is_online);
    }
}
