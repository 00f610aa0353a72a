/*
 * Drives a control screen for one indoor air-conditioning unit: it fetches the unit by imei,
 * subCode and project through ControlPresenter, draws power, mode, temperature, wind speed, mute,
 * electric heating, self-clean, energy-saving and louvre settings, and sends the user's changes
 * back. mCurDevice is the working state that every control edits, and mOldInfo is the last state
 * the server accepted. When a command fails or the account lacks authority, mCurDevice is copied
 * back from mOldInfo and initUIThread redraws everything. The required order is getInner, then a
 * getInfoSuccess or getInfoFail callback, then initUIThread; pushed updates in onMessageIn and
 * command results also go through initUIThread.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.NumberUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ViewControlHelp;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.WindConvertHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SwingDirectView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TempImageview;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TextSwitchButton;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchImageView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchScrollView;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.UpDownSwing;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeedMode;
import com.zalbelix.biz.cp.cloudservermodel.model.ClearModel;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearSystemBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.request.VrfStateBody;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ClearPresenter;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.MonitorClearView;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_control)
public class DeviceControlActivity extends BaseActivity implements InnerInfoView, MonitorClearView {
    @ViewById(R.id.tv_ctrl_current_temp)
    TextView tvCurrentTemp;
    @ViewById(R.id.rg_ctrl_mode)
    RadioGroup rgCtrlMode;
    @ViewById(R.id.layout_control_head)
    RelativeLayout rlHeader;
    @ViewById(R.id.layout_ctrl_bottom_btns)
    ViewGroup layoutBtns;
    @ViewById(R.id.scrollView_ctrl)
    TouchScrollView scrollView;
    @ViewById(R.id.lly_ctrl_temp)
    LinearLayout llyTemp;
    @ViewById(R.id.lly_clear)
    View llyClear;
    @ViewById(R.id.layout_auto_wind)
    ViewGroup llyAutoWind;
    @ViewById(R.id.tiv_wind_view)
    TouchImageView tivWindView;
    @ViewById(R.id.btn_ctrl_power)
    Button btnCtrlPower;
    @ViewById(R.id.iv_mask)
    ImageView ivMask;
    @ViewById(R.id.lly_online_status)
    LinearLayout llyOnlineStatus;
    @ViewById(R.id.iv_ctrl_minus)
    ImageView ivCtrlMinus;
    @ViewById(R.id.iv_ctrl_plus)
    ImageView ivCtrlPlus;
    @ViewById(R.id.tiv_temp_setting)
    TempImageview tempSettingView;
    /**
     * Label for the auto-wind switch; setWindAutoVisible always shows or hides it together with
     * switchAuto.
     */
    @ViewById(R.id.tv_mode)
    TextView tvWindAuto;
    @ViewById(R.id.switch_auto_open)
    Switch switchAuto;
    @ViewById(R.id.switch_clear_open)
    Switch switchClear;
    @ViewById(R.id.tv_clear_text)
    TextView tvClearText;
    @ViewById(R.id.tv_ctrl_online_status)
    TextView tvOnlineStatus;
    @ViewById(R.id.tv_int_tep)
    TextView tvIntTep;
    @ViewById(R.id.tv_point_tep)
    TextView tvPointTep;
    @ViewById(R.id.rl_setting)
    RelativeLayout rlSetting;
    @ViewById(R.id.tv_comt_now)
    TextView tvComtNow;
    @ViewById(R.id.iv_wind_speed_strong)
    ImageView ivWindSpeedStrong;
    @ViewById(R.id.iv_wind_speed_weak)
    ImageView ivWindSpeedWeak;
    @ViewById(R.id.iv_signal_intensity)
    ImageView ivSignal;
    @ViewById(R.id.tv_rc_point)
    TextView tvRcPoint;
    @ViewById(R.id.iv_hot_switch)
    ImageView ivHotSwitch;
    @ViewById(R.id.lly_ai_btn)
    LinearLayout llyAiBtn;
    @ViewById(R.id.cb_peak_energy)
    CheckBox cbPvEnergy;
    @ViewById(R.id.cb_ai_energy)
    CheckBox cbAiEnergy;
    @ViewById(R.id.cb_direct_blow)
    CheckBox cbDirectBlow;
    @ViewById(R.id.tv_temp_unit)
    TextView tvTempUnit;
    @ViewById(R.id.iv_clear_hint)
    ImageView ivClearHint;
    /**
     * First-run self-clean hint. lineStatus shows it once, guarded by the persisted noFirstShow
     * flag, and it is hidden by SHOW_MSG after HINT_DELAY or by a tap in closeHint.
     */
    @ViewById(R.id.rl_clear_hint)
    ImageView rlClearHint;
    @ViewById(R.id.tv_clear_hint)
    TextView tvClearHint;
    /**
     * getStatusSuccess shows this view when the clean status is -1 or 1. Its click handler unClick
     * only logs, so taps that land on it send no command.
     */
    @ViewById(R.id.view_clear_drop)
    View viewClearDrop;
    @ViewById(R.id.ll_electric_hot)
    RelativeLayout llElectricHot;
    @ViewById(R.id.rg_around_auto)
    RadioGroup rg_around;
    @ViewById(R.id.bt_around_swing)
    TextSwitchButton btAroundSwing;
    /**
     * Manual louvre panel, visible while btAroundSwing is unchecked.
     */
    @ViewById(R.id.view_around_direct_manual)
    View hmSwing;
    /**
     * Auto-swing panel, visible while btAroundSwing is checked.
     */
    @ViewById(R.id.view_around_direct_auto)
    View autoSwing;
    @ViewById(R.id.around_direction)
    SwingDirectView positionDirect;
    @ViewById(R.id.view_tips_blew_direct)
    View view_blew_tips;

    /**
     * around_1 to around_4 stand for outlets 1 to 4 and match upDownDirect[0..3]; around_all
     * matches upDownDirect[4].
     */
    @ViewById(R.id.img_wind_1)
    ImageView around_1;
    @ViewById(R.id.img_wind_2)
    ImageView around_2;
    @ViewById(R.id.img_wind_3)
    ImageView around_3;
    @ViewById(R.id.img_wind_4)
    ImageView around_4;
    @ViewById(R.id.img_wind_all)
    ImageView around_all;

    /**
     * imei, subCode and projectId are the lookup keys that getInner passes to
     * ControlPresenter.getInner.
     */
    @Extra
    String imei;
    /**
     * Optional starting state. getInner replaces it once info loads, and beforeBack returns it to
     * the caller.
     */
    @Extra
    InnerInfo mCurDevice;
    @Extra
    long projectId;
    @Extra
    String subCode;


    /**
     * Sending TEMP_MSG to mHandler would call sendTempCmd.
     */
    private static final int TEMP_MSG = 2;
    private static final int HINT_MSG = 3;
    private static final int SHOW_MSG = 4;
    /**
     * Scroll distance, 150dp, over which the header fades in. It is also the extra height beyond
     * the screen that turns the scroll behaviour on in initBottomBtn.
     */
    private static final int SCROLL_VALUE = ConvertUtils.dp2px(150);
    private static final int CMD_DELAY = 1000;
    //云平台应用标识
    private static final String APP_ID = "YOUR_APP_ID";
    private int sendCount = 0;
    /**
     * Milliseconds before the self-clean and louvre hints hide themselves.
     */
    private static final int HINT_DELAY = 3000;
    /**
     * Cached online flag, refreshed by initPower. initModeData, initWind and setTep return early
     * when it is false.
     */
    private boolean isOnLine = true;
    /**
     * Set when a temperature command is sent; changeInnerSuccess and changeInnerFail clear it.
     */
    private boolean isHaveCom = false;
    private boolean isFirst = true;
    /**
     * Power state taken from isPowerOn while online; onClickPower flips it through changePower.
     */
    private boolean isOpenDevice;
    /**
     * True in fan mode. In fan mode lineStatus and getStatusSuccess keep the temperature dial and
     * the +/- buttons hidden.
     */
    private boolean ifWind;
    /**
     * True from changeAIStatus until onChangeAiSuccess. onFail checks it to decide whether to roll
     * back.
     */
    private boolean isAi = false;
    //定义风速的属性
    //定义 ivWindSpeedStrong 和 ivWindSpeedWeak的对应状态值
    private boolean isIvWindWeak = false;
    private boolean isIvWindStrong = false;
    private boolean isIvSwitchOpen = false;
    private boolean blowOnline = true;

    private ControlPresenter mPresenter;
    private ClearPresenter mClearPresenter;
    /**
     * Snapshot used for rollback. It is overwritten only after a load or a successful command, and
     * sendFunCmd writes the previous wind speed into it.
     */
    private InnerInfo mOldInfo;
    /**
     * Target temperature in the units of tempSettingView. It starts at 18, is clamped by
     * onClickMinus, and sendTempCmd copies it into mCurDevice.
     */
    private double mDefaultTemp = 18;

    private DialogUtils.InputDialog mInputNameDialog;
    /**
     * Name before an in-progress rename; changeNameFail puts it back.
     */
    private String mPrevName;
    private PopupWindow mMoreSettingPop;
    /**
     * Created on the main thread, so the callback runs there and may touch views. Returning false
     * lets Handler.handleMessage run after the callback as well.
     */
    private Handler mHandler = new Handler(message -> {
        if (message.what == TEMP_MSG) { //点击加减号，发送控制温度信息。
            sendTempCmd();
        } else if (message.what == HINT_MSG) { //自清洁提示框消失
            tvClearHint.setVisibility(View.GONE);
        } else if (message.what == SHOW_MSG) { //自清洁首次提示框消失
            rlClearHint.setVisibility(View.GONE);
        }
        return false;
    });
    /**
     * A separate handler lets the louvre hint reuse the HINT_MSG code without clashing with the
     * self-clean hint queued on mHandler.
     */
    private Handler blewHandler = new Handler(message -> {
        if (message.what == HINT_MSG) { //吹风提示框消失
            view_blew_tips.setVisibility(View.GONE);
        }
        return false;
    });

    /**
     * Runs after extras are injected and before views exist. It builds both presenters and
     * allocates upDownDirect, which initUIThread and findLowDirectPosition index. If a device came
     * in as an extra, it stamps the SDK and app ids and snapshots it. It always asks for fresh
     * info; the answer comes back in getInfoSuccess or getInfoFail.
     */
    @AfterInject
    void getInner() {
        mOldInfo = new InnerInfo();
        mPresenter = new ControlPresenter(this);
        mClearPresenter = new ClearPresenter(this);
        mClearPresenter.setModel(ClearModel.getInstance());
        mPresenter.setModel(ControlModel.getInstance());
        upDownDirect = new boolean[]{false, false, false, false, false};
        blowOnline = true;
        if (mCurDevice != null) {
            mCurDevice.setSdkId(prefBase.deviceUniqueId().getOr(""));
            mCurDevice.setAppId(APP_ID);
            mOldInfo.copyInfo(mCurDevice);
        }
        mPresenter.getInner(imei, subCode, String.valueOf(projectId));
    }


    @Override
    public String title() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.more);
        layoutHeader.setBackgroundResource(R.color.transparent);
        return mCurDevice == null ? getString(R.string.setting_control) : mCurDevice.getMachineRemarks();
    }

    @Override
    public void initUI() {
        UMPointUtil.addPoint(this, UMPointConstant.device_detail);
        initPop();
        initNameDialog();
        initDropHeight();
        initBottomBtn();
    }

    /**
     * Redraws every control from mCurDevice after a load, a pushed update, a command result or a
     * rollback. ifWind is worked out before initPower because lineStatus reads it. initPower
     * refreshes isOnLine, which initWind, initTemp and initModeData then check, so it has to run
     * first.
     */
    @UiThread
    void initUIThread() {
        if (mCurDevice == null) {
            return;
        }
        mDefaultTemp = mCurDevice.getTempSetting();
        tvCurrentTemp.setText(getString(R.string.string_indoor_temp, String.valueOf(mCurDevice.getIndoorTemp())));
        ifWind = ModeUtils.WORKMODE.fromTypeName(mCurDevice.getRunMode()) == ModeUtils.WORKMODE.FUN;
        initSmart();
        initPeakEnergy();
        initDirectBlow();
        initPower();
        initWind();
        initTemp();
        initModeData();
        initClear();
        initElectricHot();
        initWindSpeed();
        initAroundDirect();
        // The louvre dial points at the lowest stored angle among the selected outlets.
        positionDirect.setCurPosition(findLowDirectPosition());

        // Each redraw also asks for the self-clean state; getStatusSuccess handles the answer.
        mClearPresenter.getSystemCleanStatusForInner(mCurDevice.getImei());
    }

    /**
     *  关联风速，更新风速UI状态
     */
    private void initWindSpeed() {
        // A null muteControl leaves the icons and flags as they were.
        if (mCurDevice.getMuteControl() == null) {
            return;
        }
        if (mCurDevice.getMuteControl().equals("1")) {
            this.ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_select);
            this.ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_normal);
            this.isIvWindWeak = true;
            this.isIvWindStrong = false;
        } else {
            if (mCurDevice.getMuteControl().equals("2")) {
                this.ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_normal);
                this.ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_select);
                this.isIvWindStrong = true;
                this.isIvWindWeak = false;
            } else {
                this.isIvWindWeak = false;
                this.isIvWindStrong = false;
                this.ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_normal);
                this.ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_normal);
            }
        }
    }

    /**
     *  关联电辅热，更新电辅热UI状态
     */
    private void initElectricHot() {
        // A null switch value leaves the icon unchanged. When offline, lineStatus has already
        // shown the off icon.
        if (mCurDevice.getElectricAuxiliaryHeatSwitch() == null) {
            return;
        }
        if (mCurDevice.deviceIsOnLine()) {
            Log.e("==BaseActivity==", "当前电辅热：" + mCurDevice.getElectricAuxiliaryHeatSwitch());
            // "0" or "ON" counts as on. The click handler in setOtherListener also treats "0" as
            // on and toggles between "0" and "1".
            if (("0".equals(mCurDevice.getElectricAuxiliaryHeatSwitch())) || ("ON".equals(mCurDevice.getElectricAuxiliaryHeatSwitch()))) {
                ivHotSwitch.setImageResource(R.drawable.icon_electric_hot_on);
            } else {
                ivHotSwitch.setImageResource(R.drawable.icon_electric_hot_off);
            }
        }
    }
    /**
     *  关联自清洁，更新自清洁UI状态
     */
    private void initClear() {
        // healthyFlag 1 means self-clean is on; any other value unchecks the switch.
        boolean isHealthy = mCurDevice.getHealthyFlag() == 1;
        switchClear.setChecked(isHealthy);
    }

    @Click(R.id.view_clear_drop)
    void unClick() {
        LogUtils.i("自清洁已开启，不能下发控制命令");
    }

    private void initSmart() {
        // The box is checked only when smartFlag equals the ENERGY code. TextUtils.equals treats a
        // null flag as not equal.
        cbAiEnergy.setChecked(TextUtils.equals(mCurDevice.getSmartFlag(), ModeUtils.AI_MODE.ENERGY.getCode()));
    }

    private void initPeakEnergy() {
        // Any non-zero peak-valley flag counts as on.
        cbPvEnergy.setChecked(mCurDevice.getPeakValleyFlag() != 0);
    }

    private void initDirectBlow() {
        // Keeps the direct-blow box disabled. It is also called after a rejected toggle and by
        // closeOneKeyDirectBlow.
        cbDirectBlow.setEnabled(false);
    }


    void initTemp() {
        // A stored setting of 0 counts as unset and falls back to 18.
        mDefaultTemp = mCurDevice.getTempSetting() == 0 ? 18 : mCurDevice.getTempSetting();

        setTep(mDefaultTemp == 0 ? 18 : mDefaultTemp);
    }

    /**
     * 模式
     */
    private void initModeData() {
        // While offline the mode group stays cleared and disabled by lineStatus.
        if (!isOnLine) {
            return;
        }
        checkRadioBtn();
    }

    private void checkRadioBtn() {
        // Restores the temperature controls first, because a previous fan-mode redraw in
        // initFunModeUI hid them. Each branch then hides them again if needed.
        tempSettingView.setEnabled(true);
        ivCtrlMinus.setVisibility(View.VISIBLE);
        ivCtrlPlus.setVisibility(View.VISIBLE);
        tvPointTep.setVisibility(View.VISIBLE);
        llyAutoWind.setVisibility(View.VISIBLE);

        ModeUtils.WORKMODE workmode = ModeUtils.WORKMODE.fromTypeName(mCurDevice.getRunMode());
        // Checks the radio button that matches the stored run mode. For example, HOT also shows
        // the electric heating row; every other mode hides it.
        switch (workmode) {
            case HOT:
                rgCtrlMode.check(R.id.rb_hot);
                llElectricHot.setVisibility(View.VISIBLE);
                ifWind = false;
                break;
            case COLD:
                rgCtrlMode.check(R.id.rb_cryogen);
                llElectricHot.setVisibility(View.GONE);
                ifWind = false;
                break;
            case DEHUMI:
                rgCtrlMode.check(R.id.rb_humidity);
                llElectricHot.setVisibility(View.GONE);
                ifWind = false;
                break;
            case FUN:
                rgCtrlMode.check(R.id.rb_wind);
                initFunModeUI();
                llElectricHot.setVisibility(View.GONE);
                ifWind = true;
                break;
            case AUTO:
                rgCtrlMode.check(R.id.rb_auto);
                llElectricHot.setVisibility(View.GONE);
                ifWind = false;
                break;
            default:
                break;
        }
    }

    /**
     * Fan mode has no temperature target, so the dial, the +/- buttons and the unit are hidden and
     * the text shows the wind label. setChecked(false) does not send anything, because the switch
     * listener ignores changes that are not pressed, but it still makes tivWindView visible.
     */
    private void initFunModeUI() {
        tvIntTep.setText(getString(R.string.mode_wind));
        tvPointTep.setVisibility(View.GONE);
        llyAutoWind.setVisibility(View.GONE);
        tvTempUnit.setVisibility(View.GONE);
        tempSettingView.setVisibility(View.GONE);
        ivCtrlMinus.setVisibility(View.GONE);
        ivCtrlPlus.setVisibility(View.GONE);

        ivCtrlMinus.setVisibility(View.GONE);
        tempSettingView.setEnabled(false);
        ivCtrlMinus.setEnabled(false);
        ivCtrlPlus.setEnabled(false);

        switchAuto.setChecked(false);
        llyAutoWind.setVisibility(View.VISIBLE);
    }

    /**
     * 设置风速
     */
    void initWind() {
        // Converts the stored wind speed to a three-stage slider level before choosing the auto
        // switch state.
        if (!isOnLine) {
            return;
        }
        tivWindView.setTouchable(true);
        tivWindView.setCurrentLevel(WindConvertHelper.getWindLevel(ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed()), WindSpeedMode.Three_Stage.name()));
        setAutoWind();
    }

    private void setAutoWind() {
        ModeUtils.WINDLEVEL windlevel = ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
        // An unknown speed is shown as auto. Checking the switch also hides the slider through its
        // listener.
        if (windlevel == null) {
            switchAuto.setChecked(true);
            return;
        }
        switch (windlevel) {
            case zero:
            case AUTO:
                switchAuto.setChecked(true);
                break;
            default:
                switchAuto.setChecked(false);
        }
    }

    /**
     * 设置开关机状态
     */
    void initPower() {
        // Power state is applied only online; when offline, lineStatus sets the button text to ON.
        isOnLine = mCurDevice.deviceIsOnLine();
        lineStatus(isOnLine);
        if (isOnLine) {
            isOpenDevice = mCurDevice.isPowerOn();

            changePower(isOpenDevice);
        }
    }

    /**
     * 修改开关机状态
     */
    private void changePower(boolean isOpenDevice) {
        this.isOpenDevice = isOpenDevice;
        // The button is selected while the unit is off, and its text names the action. For
        // example, an off unit shows setting_ON. The mask covers the controls unless the unit is
        // both on and online.
        btnCtrlPower.setSelected(!isOpenDevice);
        btnCtrlPower.setText(!isOpenDevice ? R.string.setting_ON : R.string.setting_OFF);
        ivMask.setVisibility(isOpenDevice && isOnLine ? View.GONE : View.VISIBLE);
        rlHeader.setBackgroundResource(isOpenDevice ? R.drawable.ic_control_bg : R.drawable.ic_control_bg_gray);
        tempSettingView.setOnLine(isOpenDevice);
    }

    /**
     * 设置在线离线状态
     */
    private void lineStatus(boolean isOnLine) {
        // The parameter shadows the field. initPower assigns the field first, so setTep inside
        // this method sees the same value. Offline resets every control to a neutral look; online
        // shows the target temperature again and, only once, the self-clean hint.
        rlHeader.setBackgroundResource(isOnLine ? R.drawable.ic_control_bg : R.drawable.ic_control_bg_gray);
        ivCtrlMinus.setEnabled(isOnLine);
        ivCtrlPlus.setEnabled(isOnLine);
        ivClearHint.setEnabled(isOnLine);
        tivWindView.setTouchable(isOnLine);
        btnCtrlPower.setEnabled(isOnLine);
        ivHotSwitch.setEnabled(isOnLine);
        tvPointTep.setVisibility(isOnLine ? View.VISIBLE : View.GONE);

        // In fan mode the +/- buttons and the auto-wind row stay hidden whether or not the unit is
        // online.
        if (ifWind){
            ivCtrlMinus.setVisibility(View.GONE);
            ivCtrlPlus.setVisibility(View.GONE);
            setWindAutoVisible(false);
        } else {
            ivCtrlMinus.setVisibility(isOnLine ? View.VISIBLE : View.GONE);
            ivCtrlPlus.setVisibility(isOnLine ? View.VISIBLE : View.GONE);
            setWindAutoVisible(true);
        }

        tvCurrentTemp.setVisibility(isOnLine ? View.VISIBLE : View.GONE);

        if (ifWind){
            tempSettingView.setVisibility(View.GONE);
        } else {
            tempSettingView.setVisibility(isOnLine ? View.VISIBLE : View.GONE);
        }
        llyOnlineStatus.setVisibility(isOnLine ? View.VISIBLE : View.GONE);
        tvTempUnit.setVisibility(isOnLine ? View.VISIBLE : View.GONE);
        // Online, the text is cleared here and refilled by setTep a few lines below; offline, it
        // shows the offline label.
        tvIntTep.setText(isOnLine ? "" : getString(R.string.setting_offline));
        tvOnlineStatus.setText(isOnLine ? R.string.setting_online : R.string.setting_offline);
        switchAuto.setEnabled(isOnLine);
        switchClear.setEnabled(isOnLine);
        ivMask.setVisibility(isOnLine ? View.GONE : View.VISIBLE);
        if (isOnLine) {
            setTep(mDefaultTemp);
            ViewControlHelp.enableRadioGroup(rgCtrlMode);
            if ((!SPUtils.getInstance().getBoolean("noFirstShow"))) {
                SPUtils.getInstance().put("noFirstShow", true);
                rlClearHint.setVisibility(View.VISIBLE);
                //发送显示图片延时函数
                mHandler.sendEmptyMessageDelayed(SHOW_MSG, HINT_DELAY);
            }
        } else {
            btnCtrlPower.setText(R.string.setting_ON);
            switchAuto.setChecked(false);
            switchClear.setChecked(false);
            ivHotSwitch.setImageResource(R.drawable.icon_electric_hot_off);
            ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_normal);
            ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_normal);
            // Clearing and disabling the mode group means a tap cannot trigger onClickRunMode
            // while offline.
            rgCtrlMode.clearCheck();
            ViewControlHelp.disableRadioGroup(rgCtrlMode);
            tivWindView.setFoundWidth(10);
            cbAiEnergy.setChecked(false);
            cbPvEnergy.setChecked(false);
        }
        tempSettingView.setOnLine(isOnLine);
        cbAiEnergy.setEnabled(isOnLine);
        cbPvEnergy.setEnabled(isOnLine);
    }

    private void setWindAutoVisible(boolean visible) {
        // INVISIBLE keeps the row's space, so the layout does not shift when fan mode hides it.
        tvWindAuto.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        switchAuto.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 修改温度文本和外圈温度控件
     */
    private void setTep(Double temp) {
        // Returns early while offline so the offline label in tvIntTep is not overwritten by a
        // number.
        if (!isOnLine) {
            return;
        }
        setTepTxt(temp);
        setTepView(temp);
    }

    /**
     * 修改外圈温度空间
     */
    private void setTepView(Double temp) {
        tempSettingView.setTemp(temp);
    }


    /**
     * 修改温度文本
     */
    private void setTepTxt(Double temp) {
        // NumberUtils.getTepStrArr splits the value into two strings. The first is shown with a
        // trailing dot; an empty second part is shown as "0". For example, a split of "24" and ""
        // is displayed as "24." and "0".
        String[] tepStrArr = NumberUtils.getTepStrArr(temp);
        if (tvIntTep != null) {
            tvIntTep.setText(tepStrArr[0] + ".");
        }
        if (tvPointTep != null) {
            if (!TextUtils.isEmpty(tepStrArr[1])) {
                tvPointTep.setText(tepStrArr[1]);
            } else {
                tvPointTep.setText("0");
            }
        }
    }

    /**
     * 屏幕下方内容过多时，底下的按钮浮动出来
     */
    private void initBottomBtn() {
        // If the screen is taller than the measured scroll content plus SCROLL_VALUE, it returns
        // and the bottom buttons stay. Otherwise the buttons are hidden and the header fades as
        // the page scrolls.
        int height = ScreenUtils.getScreenHeight();
        int scHeight = scrollView.getMeasuredHeight();
        if (height > SizeUtils.getMeasuredHeight(scrollView) + SCROLL_VALUE) {
            return;
        }
        layoutBtns.setVisibility(View.GONE);
        scrollView.setOnScrollListener((l, t) -> {
            // An open "more" popup would stay anchored in the wrong place while the page scrolls,
            // so any scroll dismisses it.
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            }
            //头部title和背景颜色的渐变
            if (t > SCROLL_VALUE) {
                StatusBarUtil.changeStatusBarColor(true, this);
                layoutHeader.setBackgroundResource(R.color.colorWhite);
                tvTitle.setTextColor(getResources().getColor(R.color.text_gray_3));
            } else {
                if (t < SCROLL_VALUE / 3) {
                    StatusBarUtil.changeStatusBarColor(false, this);
                }
                // The alpha comes from the ratio of t to SCROLL_VALUE times 255. At a ratio of 0.5
                // the alpha is 127, the header is argb(127,127,127,127) and the title gray is 255
                // - 127 = 128.
                int alpha = (int) (NumberUtils.div(t, SCROLL_VALUE, 2) * 255);
                layoutHeader.setBackgroundColor(Color.argb(alpha, alpha, alpha, alpha));
                int color = 255 - alpha;
                tvTitle.setTextColor(Color.rgb(color, color, color));
            }
            //右上角按钮颜色的渐变
            if (t > NumberUtils.div(SCROLL_VALUE, 2.0, 2)) {
                ivBack.setImageResource(R.drawable.ic_back_black);
                ivRight.setImageResource(R.drawable.more_gray);
            } else {
                ivRight.setImageResource(R.drawable.more);
                ivBack.setImageResource(R.drawable.ic_back_white);
            }
        });
    }

    /**
     * 展示更多按钮的pop
     */
    @Click(R.id.iv_right)
    void showMorePop() {
        // Tapping the icon again closes the popup instead of opening a second one.
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    private void initPop() {
        // The popup is 140 by 114 dp. Rename fills the dialog with the current remark, and history
        // opens HistoryActivity_ with the same imei and subCode.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        view.findViewById(R.id.tv_edit_name).setOnClickListener(view1 -> {
            mMoreSettingPop.dismiss();
            mInputNameDialog.setEditTxt(mCurDevice.getMachineRemarks());
            mInputNameDialog.show();
        });
        view.findViewById(R.id.tv_history).setOnClickListener(view12 -> {
            mMoreSettingPop.dismiss();
            HistoryActivity_.intent(this).imei(imei).subCode(subCode).start();
        });
        mMoreSettingPop = new PopupWindow(view, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));
        // Returning false lets touches reach the popup's items.
        view.setOnTouchListener((view13, motionEvent) -> false);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
    }

    /**
     * 修改名字的弹窗
     */
    private void initNameDialog() {
        // Limits input to 10 characters. Both button lambdas are empty; the work happens in the
        // input callback.
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(10)
                .setMessage("设备名称")
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), view -> {
                })
                .createInputDialog(name -> {
                    // The new name is applied locally before the server answers. mPrevName lets
                    // changeNameFail undo it, and changeNameSuccess updates the title.
                    mPrevName = mCurDevice.getMachineRemarks();
                    mCurDevice.setMachineRemarks(name);
                    mPresenter.updateDeviceName(mCurDevice.getImei(), mCurDevice.getSubCode(), name);
                    return true;
                });
    }

    @Click({R.id.iv_ctrl_minus, R.id.iv_ctrl_plus})
    void onClickMinus(View view) {
        switch (view.getId()) {
            case R.id.iv_ctrl_minus:
                mDefaultTemp--;
                if (mDefaultTemp < Contants.MIN_TEMP) {
                    mDefaultTemp = Contants.MIN_TEMP;
                }
                break;
            case R.id.iv_ctrl_plus:
                mDefaultTemp++;
                if (mDefaultTemp > Contants.MAX_TEMP) {
                    mDefaultTemp = Contants.MAX_TEMP;
                }
                break;
        }
        // Sends on a background thread and redraws the dial and text at once, without waiting for
        // the server.
        sendTempDelay();
        setTep(mDefaultTemp);
    }

    /*
    * 设置监听器
    * */
    @Override
    public void setOtherListener() {

        //电辅热
        ivHotSwitch.setOnClickListener(view -> {
            // Ignores taps while the device reports no switch value. Otherwise it flips "0" and
            // "1", shows the opposite icon, and sends.
            if (mCurDevice.getElectricAuxiliaryHeatSwitch() == null) {
                return;
            }
            if ("0".equals(mCurDevice.getElectricAuxiliaryHeatSwitch())) {
                ivHotSwitch.setImageResource(R.drawable.icon_electric_hot_off);
                mCurDevice.setElectricAuxiliaryHeatSwitch("1");
            } else {
                ivHotSwitch.setImageResource(R.drawable.icon_electric_hot_on);
                mCurDevice.setElectricAuxiliaryHeatSwitch("0");
            }
            sendCommand();
        });

        //风速状态弱档
        ivWindSpeedWeak.setOnClickListener(view -> {
            // Tapping the weak button while it is selected clears mute to "0". Otherwise weak is
            // selected as "1" and strong is deselected, so at most one is ever active.
            if (this.isIvWindWeak) {
                this.ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_normal);
                this.ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_normal);
                this.isIvWindWeak = false;
                mCurDevice.setMuteControl("0");
                sendCommand();
                LogUtils.e("==BaseActivity==", "SEND：isIvWindWeak:当前静音状态改为选中并发送指令" + this.isIvWindWeak);
            } else {
                if (this.isIvWindStrong) {
                    this.ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_normal);
                    this.isIvWindStrong = false;
                }
                this.ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_select);
                this.isIvWindWeak = true;
                mCurDevice.setMuteControl("1");
                sendCommand();
            }
        });
        //风速状态强档点击事件
        ivWindSpeedStrong.setOnClickListener(view -> {
            // Mirrors the weak handler: a second tap clears mute to "0"; otherwise strong is
            // selected as "2" and weak is deselected.
            if (this.isIvWindStrong) {
                this.ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_normal);
                this.ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_normal);
                this.isIvWindStrong = false;
                mCurDevice.setMuteControl("0");
                sendCommand();

            } else {
                if (this.isIvWindWeak) {
                    this.ivWindSpeedWeak.setImageResource(R.drawable.weak_wind_normal);
                    this.isIvWindWeak = false;
                }
                this.ivWindSpeedStrong.setImageResource(R.drawable.strong_breeze_select);
                this.isIvWindStrong = true;
                mCurDevice.setMuteControl("2");
                sendCommand();
            }
        });

        //ai节能
        cbAiEnergy.setOnCheckedChangeListener((compoundButton, b) -> {
            // isPressed filters out setChecked calls from init methods, so a redraw never sends a
            // command.
            if (!compoundButton.isPressed()) {
                return;
            }
            changeAIStatus(b ? ModeUtils.AI_MODE.ENERGY.getCode() : ModeUtils.STATUS.OFF.getCode());
        });
        //峰谷节能
        cbPvEnergy.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!compoundButton.isPressed()) {
                return;
            }
            UMPointUtil.addPoint(this, UMPointConstant.detail_peak_valley_eco);
            // Without authority, a toast is shown and the box is reset from the device state
            // instead of sending.
            if (0 == mCurDevice.getIsAuthority()) {
                ToastUtils.showShort(getString(R.string.setting_hint));
                initPeakEnergy();
                return;
            }
            changePvEnergyStatus(b ? 1 : 0);
        });
        //一键吹直
        cbDirectBlow.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!compoundButton.isPressed()) {
                return;
            }
            if (0 == mCurDevice.getIsAuthority()) {
                ToastUtils.showShort(getString(R.string.setting_hint));
                initDirectBlow();
                return;
            }
            // Turning direct blow on sets the louvre fields locally: auto flag "1", swing switch
            // off, every outlet at position1 and all outlets selected. changeDirectBlowStatus then
            // sends with isDirectBlow true, so success shows a toast.
            if (b) {
                mCurDevice.setUpDownWindAuto("1");
                btAroundSwing.setSwitch(false);
                rg_around.clearCheck();
                changeUpDownState(UpDownSwing.position1.getCode());
                checkAllDirect();
            }

            changeDirectBlowStatus(b ? "1" : "0");
        });

        tempSettingView.setChangeListener((temp, isDown) -> {
            // The int cast drops the fraction, so a drag ending at 24.7 sets 24. Only the text
            // follows the drag; the dial is the source.
            mDefaultTemp = ((int) temp);
            setTepTxt(mDefaultTemp);
            // The command is sent only when the finger is lifted, so a drag sends a single
            // temperature.
            if (isDown) { //放手才下发控制温度
                Log.e("lz_test", "下发温度");
                sendTempDelay();
            }
        });

        switchAuto.setOnCheckedChangeListener((compoundButton, b) -> {
            //风速设置
            tivWindView.setVisibility(b ? View.GONE : View.VISIBLE);
            if (!compoundButton.isPressed()) {
                return;
            }

            // Auto on sends AUTO; auto off sends the slider's current level. The stored speed is
            // passed so sendFunCmd can record it in mOldInfo.
            sendFunCmd(b ? ModeUtils.WINDLEVEL.AUTO : WindConvertHelper.getWindSpeed(tivWindView.getCurrentLevel(), WindSpeedMode.Three_Stage.name()),
                    ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed()));
        });

        switchClear.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!compoundButton.isPressed()) {
                return;
            }
            sendClearCmd(b);
        });

        tivWindView.setOnTouchOverListener((x, y) -> {

            ModeUtils.WINDLEVEL real = WindConvertHelper.getWindSpeed(tivWindView.getCurrentLevel(), WindSpeedMode.Three_Stage.name());
            ModeUtils.WINDLEVEL old = ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
            // Sends only when the converted level differs from the stored speed; a release on the
            // same level does nothing.
            if (!real.equals(old)) {
                sendFunCmd(real, old);
            }

        });

        // The mask consumes every touch, which blocks the controls under it while the unit is off
        // or offline.
        ivMask.setOnTouchListener((view, motionEvent) -> true);

        btAroundSwing.setOnSwitchListener(checked -> {
            hmSwing.setVisibility(checked ? View.GONE : View.VISIBLE);
            autoSwing.setVisibility(checked ? View.VISIBLE : View.GONE);
            // A checked switch means auto swing: the auto flag becomes "0", all four angles are
            // set to the fixed code and the fixed radio is checked. Unchecking returns every
            // outlet to position1, selects all outlets and cancels direct blow.
            mCurDevice.setUpDownWindAuto(checked ? "0" : "1");
            if (checked) {
                changeUpDownState(UpDownSwing.fixed.getCode());
                rg_around.check(R.id.rb_fixed);
            } else {
                rg_around.clearCheck();
                closeOneKeyDirectBlow();
                changeUpDownState(UpDownSwing.position1.getCode());
                checkAllDirect();
            }
            sendCommand();
        });
        around_all.setOnClickListener(v -> aroundAllClick());
        around_1.setOnClickListener(v -> aroundSingleClick(0));
        around_2.setOnClickListener(v -> aroundSingleClick(1));
        around_3.setOnClickListener(v -> aroundSingleClick(2));
        around_4.setOnClickListener(v -> aroundSingleClick(3));
        rg_around.setOnCheckedChangeListener((radioGroup, i) -> {

        });
        positionDirect.setOnPositionChangeListener((position, isClick) -> {

            // isClick false means the dial change was cancelled, so nothing is stored or sent.
            if (!isClick) { //取消
                return;
            }
            // The chosen position becomes an angle code that is written only to the selected
            // outlets. sendDirectBlow then sends just those angles.
            int code = UpDownSwing.getCodeByPosition(position);

            if (upDownDirect[0]) {
                mCurDevice.setUpDownWindAngle1(code);
            }
            if (upDownDirect[1]) {
                mCurDevice.setUpDownWindAngle2(code);
            }
            if (upDownDirect[2]) {
                mCurDevice.setUpDownWindAngle3(code);
            }
            if (upDownDirect[3]) {
                mCurDevice.setUpDownWindAngle4(code);
            }
            closeOneKeyDirectBlow();
            sendDirectBlow();
        });
    }

    @Click({R.id.rb_auto, R.id.rb_cryogen, R.id.rb_hot, R.id.rb_humidity, R.id.rb_wind})
    void onClickRunMode(View view) {
        ModeUtils.WORKMODE workmode;
        // Reads the group's checked id after the click, so the switch sees the newly chosen mode.
        switch (rgCtrlMode.getCheckedRadioButtonId()) {
            case R.id.rb_auto:
                workmode = ModeUtils.WORKMODE.AUTO;
                llElectricHot.setVisibility(View.GONE);

                break;
            case R.id.rb_cryogen:
                workmode = ModeUtils.WORKMODE.COLD;
                llElectricHot.setVisibility(View.GONE);
                break;
            case R.id.rb_hot:
                workmode = ModeUtils.WORKMODE.HOT;
                llElectricHot.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_humidity:
                workmode = ModeUtils.WORKMODE.DEHUMI;
                llElectricHot.setVisibility(View.GONE);
                break;
            case R.id.rb_wind:
                workmode = ModeUtils.WORKMODE.FUN;
                llElectricHot.setVisibility(View.GONE);
                break;
            default:
                workmode = ModeUtils.WORKMODE.AUTO;
                break;
        }
        // Run modes are stored as ordinal plus one, as sendWorkModeCmd writes them, so a tap on
        // the current mode sends nothing.
        if (workmode.ordinal() == mCurDevice.getRunMode() - 1) {
            return;
        }
        // ifWind is set here only for fan mode; for other modes checkRadioBtn clears it on the
        // next redraw.
        if (ModeUtils.WORKMODE.FUN.equals(workmode)) {
            ifWind = true;
            setWindAutoVisible(false);
        } else {
            setWindAutoVisible(true);
        }
        // Switching to fan while the stored wind speed is AUTO sends the mode together with LOW
        // wind, and shows the slider, instead of a plain mode change.
        if (ModeUtils.WORKMODE.FUN.equals(workmode) && ModeUtils.WINDLEVEL.AUTO.ordinal() == mCurDevice.getWindSpeed() - 1) {
            initFunModeUI();
            tivWindView.setVisibility(View.VISIBLE);
            sendAirSupplyModel(workmode, ModeUtils.WINDLEVEL.LOW);
            return;
        }
        sendWorkModeCmd(workmode, ModeUtils.WORKMODE.fromTypeName(mCurDevice.getRunMode()));
    }

    @Click(R.id.iv_blew_hint)
    void showOrHideBlewHint() {
        // Toggles the louvre hint; once shown, blewHandler hides it after HINT_DELAY.
        if (view_blew_tips.getVisibility() == View.VISIBLE) {
            view_blew_tips.setVisibility(View.GONE);
        } else {
            view_blew_tips.setVisibility(View.VISIBLE);
            blewHandler.sendEmptyMessageDelayed(HINT_MSG, HINT_DELAY);
        }
    }

    @Click(R.id.iv_clear_hint)
    void showOrHideHint() {
        // Toggles the self-clean hint; once shown, mHandler hides it after HINT_DELAY.
        if (tvClearHint.getVisibility() == View.VISIBLE) {
            tvClearHint.setVisibility(View.GONE);
        } else {
            tvClearHint.setVisibility(View.VISIBLE);
            //发送消失延时函数
            mHandler.sendEmptyMessageDelayed(HINT_MSG, HINT_DELAY);
        }
    }

    @Click(R.id.rl_clear_hint)
    void closeHint() {
        rlClearHint.setVisibility(View.GONE);
    }

    @Click(R.id.btn_ctrl_power)
    void onClickPower() {
        // changePower flips isOpenDevice first, so the next line passes the old state. For
        // example, an off unit becomes isOpenDevice true, and sendPowerCmd(false) then stores
        // switchStatus 1.
        changePower(!isOpenDevice);
        sendPowerCmd(!isOpenDevice);
    }

    private void sendTempDelay() {
        // Marks a temperature command as pending, then sends it on a background thread.
        isHaveCom = true;
        sendTempCmd();
    }

    private void changeAIStatus(String ai) {
        // The flag is sent through its own presenter call. isAi is set so onFail can roll back,
        // and the local copy is updated right away.
        mPresenter.controlSmartFlag(APP_ID, mCurDevice.getImei(), prefBase.deviceUniqueId().getOr(""), mCurDevice.getSubCode(), ai);
        isAi = true;
        mCurDevice.setSmartFlag(ai);
        mCurDevice.setSdkId(prefBase.deviceUniqueId().getOr(""));
        mCurDevice.setAppId(APP_ID);
    }

    private void changePvEnergyStatus(int open) {
        // Sends the peak-valley flag through its own call. Failures come back through
        // onChangePeakValley, which rolls back.
        mPresenter.controlPeakFlag(APP_ID, mCurDevice.getImei(), prefBase.deviceUniqueId().getOr(""), mCurDevice.getSubCode(), open);
        mCurDevice.setPeakValleyFlag(open);
    }

    private void changeDirectBlowStatus(String open) {
        // Goes through sendCommand(true) so the result marks the send as direct blow.
        mCurDevice.setDirectBlowing(open);
        sendCommand(true);
    }

    @Background
    void sendFunCmd(ModeUtils.WINDLEVEL cur, ModeUtils.WINDLEVEL old) {
        // Speeds are stored as ordinal plus one. Recording the old speed in mOldInfo lets a failed
        // send restore it.
        mOldInfo.setWindSpeed(old.ordinal() + 1);
        // Every manual command below first turns off the AI and peak-valley flags in the state it
        // sends.
        mCurDevice.setSmartFlag(ModeUtils.STATUS.OFF.getCode());
        mCurDevice.setPeakValleyFlag(0);
        mCurDevice.setWindSpeed(cur.ordinal() + 1);
        sendCommand();
    }

    @Background
    void sendAirSupplyModel(ModeUtils.WORKMODE cur, ModeUtils.WINDLEVEL level) {
        // Sets speed and run mode together so one command carries both.
        mCurDevice.setWindSpeed(level.ordinal() + 1);
        mCurDevice.setRunMode(cur.ordinal() + 1);
        mCurDevice.setSmartFlag(ModeUtils.STATUS.OFF.getCode());
        mCurDevice.setPeakValleyFlag(0);
        sendCommand();
    }

    @Background
    void sendWorkModeCmd(ModeUtils.WORKMODE cur, ModeUtils.WORKMODE old) {
        mCurDevice.setSmartFlag(ModeUtils.STATUS.OFF.getCode());
        mCurDevice.setPeakValleyFlag(0);
        mCurDevice.setRunMode(cur.ordinal() + 1);
        sendCommand();
    }

    @Background
    void sendTempCmd() {
        mCurDevice.setSmartFlag(ModeUtils.STATUS.OFF.getCode());
        mCurDevice.setPeakValleyFlag(0);

        mCurDevice.setTempSetting(mDefaultTemp);
        sendCommand();
    }

    @Background
    void sendPowerCmd(boolean status) {
        mCurDevice.setSmartFlag(ModeUtils.STATUS.OFF.getCode());
        mCurDevice.setPeakValleyFlag(0);

        // True is stored as 0 and false as 1.
        mCurDevice.setSwitchStatus(status ? 0 : 1);
        sendCommand();
    }

    @Background
    void sendClearCmd(boolean status) {
        mCurDevice.setSmartFlag(ModeUtils.STATUS.OFF.getCode());
        mCurDevice.setPeakValleyFlag(0);

        // 1 turns self-clean on; getStatusSuccess later reflects whether cleaning is running.
        mCurDevice.setHealthyFlag(status ? 1 : 0);
        sendCommand();
    }

    /**
     * 下发选中风口的上下风向角度
     */
    private void sendDirectBlow() {
        // Without authority it shows a toast, restores the last accepted state and redraws, so the
        // screen stops showing the unsent change.
        if (0 == mCurDevice.getIsAuthority()) {
            ToastUtils.showShort(getString(R.string.setting_hint));
            mCurDevice.copyInfo(mOldInfo);
            initUIThread();
            return;
        }

        mCurDevice.setModel(ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode());
        Log.d("lz_test", "下发指令：" + mCurDevice.toString());

        // The body carries the main values plus, as strings, only the angles of outlets selected
        // in upDownDirect. Unselected outlets are left out of the request.
        VrfStateBody body = new VrfStateBody();
        body.copyMainValue(mCurDevice);
        if (upDownDirect[0]) {
            body.setUpDownWindAngle1("" + mCurDevice.getUpDownWindAngle1());
        }
        if (upDownDirect[1]) {
            body.setUpDownWindAngle2("" + mCurDevice.getUpDownWindAngle2());
        }
        if (upDownDirect[2]) {
            body.setUpDownWindAngle3("" + mCurDevice.getUpDownWindAngle3());
        }
        if (upDownDirect[3]) {
            body.setUpDownWindAngle4("" + mCurDevice.getUpDownWindAngle4());
        }
        String json = GsonUtil.gsonString(body);
        mPresenter.deviceSetup(json);
    }

    private void sendCommand() {
        sendCommand(false);
    }

    /**
     * Shared send path: authority check and rollback, then the louvre and direct-blow fields are
     * nulled so a general command does not carry them. The result arrives in changeInnerSuccess or
     * changeInnerFail.
     */
    private void sendCommand(boolean isDirectBlow) {
        if (0 == mCurDevice.getIsAuthority()) {
            ToastUtils.showShort(getString(R.string.setting_hint));
            mCurDevice.copyInfo(mOldInfo);
            initUIThread();
            return;
        }
        mCurDevice.setModel(ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode());
        mCurDevice.setDirectBlowing(null);
        mCurDevice.setUpDownWindAuto(null);
        mCurDevice.setUpDownWindAngle1(null);
        mCurDevice.setUpDownWindAngle2(null);
        mCurDevice.setUpDownWindAngle3(null);
        mCurDevice.setUpDownWindAngle4(null);
        Log.d("lz_test", "下发指令：" + mCurDevice.toString());
        mPresenter.deviceSetup(mCurDevice, isDirectBlow);
    }


    @Override
    public void getInfoSuccess(InnerInfoResultBean bean) {
        // If data is null, the existing device is kept. initUIThread returns early when that
        // device is also null.
        if (bean.getData() != null) {
            mCurDevice = bean.getData();
            mCurDevice.setSdkId(prefBase.deviceUniqueId().getOr(""));
            mCurDevice.setAppId(APP_ID);
            mOldInfo.copyInfo(mCurDevice);
            setTitle(mCurDevice.getMachineRemarks());
        }
        initUIThread();
    }

    @Override
    public void getInfoFail(String code, String msg) {
        // A failed load leaves a blank device marked offline, so the screen draws its offline
        // state instead of staying empty.
        mCurDevice = new InnerInfo();
        mCurDevice.setOnLineStatus(0);
        mOldInfo.copyInfo(mCurDevice);
        initUIThread();
    }

    @Override
    public void getFail(String code, String msg) {

    }

    @Override
    public void changeNameSuccess(ResultStringBean bean) {
        // The remark was already set in the dialog callback; only the title needs updating.
        setTitle(mCurDevice.getMachineRemarks());
    }

    @Override
    public void changeNameFail(String code, String msg) {
        mCurDevice.setMachineRemarks(mPrevName);
        ToastUtils.showShort(msg);
    }

    @Override
    public void onAddSuccess(BaseResultBean bean) {
        LogHelper.i(bean);
    }

    @Override
    public void onChangeAiSuccess(BaseResultBean bean) {
        isAi = false;
    }

    @Override
    public void onChangePeakValley(boolean status, BaseResultBean bean, String tips, String msg) {
        // Only failure needs action: show the message if there is one, then restore the snapshot
        // and redraw.
        if (!status) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToastCenter(this, msg);
            }
            mCurDevice.copyInfo(mOldInfo);
            initUIThread();
        }
    }

    @Override
    public void onFail(String code, String msg) {
        ToastUtils.showShort(msg);
        // Rolls back only for a pending AI change; other failures just show the toast.
        if (isAi) {
            isAi = false;
            mCurDevice.copyInfo(mOldInfo);
            initUIThread();
        }
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public int getPageNum() {
        return 0;
    }

    @Override
    public void getInnerListSuccess(InnerListResultBean bean) {
        LogHelper.i(bean);
    }

    @Override
    public void getInnerListFail(String code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void changeInnerSuccess(ResultStringBean bean) {
        Log.d("lz_test", "指令发送成功");
        // A toast is shown only for direct-blow sends. The accepted state becomes the new snapshot
        // and is redrawn, and smart energy saving is then turned off.
        if(bean.isDirectBlowSend()) ToastUtils.showShort("操作成功");
        isHaveCom = false;
        mOldInfo.copyInfo(mCurDevice);
        initUIThread();
        mPresenter.controlSmartFlag(APP_ID, mCurDevice.getImei(), prefBase.deviceUniqueId().getOr(""), mCurDevice.getSubCode(), ModeUtils.AI_MODE.OFF.getCode()); //取消智能节能
    }

    @Override
    public void changeInnerFail(String code, String msg) {
        Log.d("lz_test", "指令发送失败：" + msg);
        isHaveCom = false;
        ToastUtils.showShort(msg);
        // Restores the last accepted state so the screen matches the unit again.
        mCurDevice.copyInfo(mOldInfo);
        initUIThread();
    }

    @Override
    public boolean needReportState() {
        return true;
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo info) {
        super.onMessageIn(info);

        // Ignores pushes for other units by comparing the imei with the message's mac.
        if (mCurDevice == null || !TextUtils.equals(mCurDevice.getImei(), info.getMac())) {
            return;
        }
        // Redraws only when CloudServerHelper reports that it changed something.
        if (CloudServerHelper.updateInnerStatus(mCurDevice, info)) {
            initUIThread();
        }
    }

    @Override
    public void getStatusSuccess(ClearSystemBean bean) {
        if (bean.getData() == null) {
            return;
        }
        // Offline units keep the layout set by lineStatus.
        if (!mCurDevice.deviceIsOnLine()) {
            return;
        }
        // A clean status of -1 or 1 shows the drop view and the clean text and hides the
        // temperature block. Any other value does the reverse.
        boolean visible = !(bean.getData().getCleanStatus() == -1 || bean.getData().getCleanStatus() == 1);
        if (visible) {
            viewClearDrop.setVisibility(View.GONE);
        } else {
            viewClearDrop.setVisibility(View.VISIBLE);
        }

        // In fan mode the dial and the +/- buttons stay hidden whatever the clean status.
        if (ifWind){
            tempSettingView.setVisibility(View.GONE);
        } else {
            tempSettingView.setVisibility(!visible ? View.GONE : View.VISIBLE);
        }

        llyTemp.setVisibility(!visible ? View.GONE : View.VISIBLE);
        tvClearText.setVisibility(visible ? View.GONE : View.VISIBLE);

        if (ifWind){
            ivCtrlMinus.setVisibility(View.GONE);
            ivCtrlPlus.setVisibility(View.GONE);
        } else {
            ivCtrlMinus.setVisibility(!visible ? View.GONE : View.VISIBLE);
            ivCtrlPlus.setVisibility(!visible ? View.GONE : View.VISIBLE);
        }

        tvCurrentTemp.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setUpSuccess(ClearSystemBean bean) {
    }

    @Override
    public boolean beforeBack(View v) {
        // The "not_null" extra tells the caller whether "inner" holds a device, since mCurDevice
        // may be null when nothing loaded.
        Intent intent = new Intent();
        intent.putExtra("not_null", mCurDevice != null);
        intent.putExtra("inner", mCurDevice);
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    /**
     * Five selection flags: indexes 0 to 3 are outlets 1 to 4, and index 4 is true only when all
     * four are selected.
     */
    private boolean[] upDownDirect;

    private void initAroundDirect() {
        // Each redraw resets the louvre section to fixed swing with its controls disabled.
        btAroundSwing.setSwitch(true);
        btAroundSwing.setEnableState(false);
        changeAroundEnable(false);
        rg_around.check(R.id.rb_fixed);
        rg_around.setEnabled(false);
    }

    private void changeAroundEnable(boolean enable) {
        positionDirect.setEnable(enable);
        // Disabled icons are drawn at alpha 128, half of full 255.
        around_all.setImageAlpha(enable ? 255 : 128);
        around_1.setImageAlpha(enable ? 255 : 128);
        around_2.setImageAlpha(enable ? 255 : 128);
        around_3.setImageAlpha(enable ? 255 : 128);
        around_4.setImageAlpha(enable ? 255 : 128);
        around_all.setEnabled(enable);
        around_1.setEnabled(enable);
        around_2.setEnabled(enable);
        around_3.setEnabled(enable);
        around_4.setEnabled(enable);
    }

    private void changeAroundDirectUI() {
        // Shows selected or plain icons from upDownDirect; this method changes no device state.
        around_1.setImageResource(upDownDirect[0] ? R.drawable.four_wind_1_select : R.drawable.four_wind_1);
        around_2.setImageResource(upDownDirect[1] ? R.drawable.four_wind_2_select : R.drawable.four_wind_2);
        around_3.setImageResource(upDownDirect[2] ? R.drawable.four_wind_3_select : R.drawable.four_wind_3);
        around_4.setImageResource(upDownDirect[3] ? R.drawable.four_wind_4_select : R.drawable.four_wind_4);
        around_all.setImageResource(upDownDirect[4] ? R.drawable.four_wind_all_select : R.drawable.four_wind_all);
    }

    /**
     * Returns the first positive angle in outlet order 1 to 4, or 0 if none is positive.
     */
    private int findAutoDirectState() {
        if (mCurDevice.getUpDownWindAngle1() > 0) {
            return mCurDevice.getUpDownWindAngle1();
        }
        if (mCurDevice.getUpDownWindAngle2() > 0) {
            return mCurDevice.getUpDownWindAngle2();

        }
        if (mCurDevice.getUpDownWindAngle3() > 0) {
            return mCurDevice.getUpDownWindAngle3();

        }
        if (mCurDevice.getUpDownWindAngle4() > 0) {
            return mCurDevice.getUpDownWindAngle4();

        }
        return 0;
    }

    private void checkAllDirect() {
        // Selects all four outlets and the "all" flag, then moves the dial to the lowest angle
        // among them.
        for (int i = 0; i < upDownDirect.length; i++) {
            upDownDirect[i] = true;
        }
        changeAroundDirectUI();
        positionDirect.setCurPosition(findLowDirectPosition());
    }

    private void aroundSingleClick(int position) {
        // count covers only indexes 0 to 3. Selecting with count 3 gives 3 + 1 == 4, so the all
        // flag becomes true. Deselecting needs count of at least 2, so one outlet always stays
        // selected.
        boolean select = !upDownDirect[position];
        int count = 0;
        for (int i = 0; i < upDownDirect.length - 1; i++) {
            if (upDownDirect[i]) {
                count++;
            }
        }
        if (select) {
            upDownDirect[position] = true;
            upDownDirect[4] = (count + 1 == 4);
        } else {
            //至少保留一个选中的风口
            if (count < 2) {
                return;
            }
            upDownDirect[4] = false;
            upDownDirect[position] = false;
        }
        changeAroundDirectUI();
        positionDirect.setCurPosition(findLowDirectPosition());
    }

    private void aroundAllClick() {
        // Does nothing when all outlets are already selected.
        if (upDownDirect[4]) {
            return;
        }
        checkAllDirect();
    }


    /**
     * Collects the positive angles of selected outlets and maps the smallest to a dial position; 0
     * when none qualifies. For example, selected angles 3 and 5 give code 3.
     */
    private int findLowDirectPosition() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (upDownDirect[0] && mCurDevice.getUpDownWindAngle1() > 0) {
            arrayList.add(mCurDevice.getUpDownWindAngle1());
        }
        if (upDownDirect[1] && mCurDevice.getUpDownWindAngle2() > 0) {
            arrayList.add(mCurDevice.getUpDownWindAngle2());
        }
        if (upDownDirect[2] && mCurDevice.getUpDownWindAngle3() > 0) {
            arrayList.add(mCurDevice.getUpDownWindAngle3());
        }
        if (upDownDirect[3] && mCurDevice.getUpDownWindAngle4() > 0) {
            arrayList.add(mCurDevice.getUpDownWindAngle4());
        }
        if (arrayList.size() == 0) {
            return 0;
        }
        int angle = arrayList.get(0);
        for (int i = 1; i < arrayList.size(); i++) {
            angle = Math.min(angle, arrayList.get(i));
        }
        return UpDownSwing.getPositionByCode(angle);
    }

    /**
     * Writes one angle code to all four outlets, whatever is selected.
     */
    private void changeUpDownState(int code) {
        mCurDevice.setUpDownWindAngle1(code);
        mCurDevice.setUpDownWindAngle2(code);
        mCurDevice.setUpDownWindAngle3(code);
        mCurDevice.setUpDownWindAngle4(code);
    }

    private void closeOneKeyDirectBlow() {
        // Acts only when direct blow is "1": it switches it to "0" and re-applies the disabled
        // direct-blow checkbox.
        if (TextUtils.equals(mCurDevice.getDirectBlowing(), "1")) {
            mCurDevice.setDirectBlowing("0");
            initDirectBlow();
        }
    }

    private void initDropHeight() {
    }


}
