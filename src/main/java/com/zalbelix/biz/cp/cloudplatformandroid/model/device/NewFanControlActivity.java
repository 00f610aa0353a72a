/*
 * Runs the control screen for one fresh-air fan unit, with a single InnerInfo (mDevice) as the
 * shared state that every widget is painted from and every command is built from. initData fills
 * mDevice from the intent extras, or builds a placeholder from them. initUI wires the listeners,
 * builds the popup and rename dialog, then asks the presenter for fresh data; the fetch callbacks
 * and pushed messages all end in refreshUI. Each control handler checks hasAuth, changes mDevice,
 * repaints its own widgets at once, then calls sendCommand. A failed command re-fetches the unit,
 * and leaving returns mDevice to the caller.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.WindConvertHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchImageView;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_new_fan_control)
public class NewFanControlActivity extends BaseActivity implements InnerInfoView {

    @ViewById(R.id.btn_ctrl_power)
    Button bt_switch;
    @ViewById(R.id.switch_wind_auto)
    Switch bt_wind_auto;
    @ViewById(R.id.tiv_wind_view)
    TouchImageView bt_wind;
    @ViewById(R.id.iv_strong)
    ImageView bt_strong;
    @ViewById(R.id.iv_mute)
    ImageView bt_mute;
    @ViewById(R.id.gp_offline)
    Group shade_head;
    @ViewById(R.id.view_not_control)
    View shade_body;

    @ViewById(R.id.view_top_bg)
    View bg_head;
    @ViewById(R.id.tv_tmp)
    TextView tv_indoor_tmp;
    @ViewById(R.id.tv_humidity)
    TextView tv_indoor_humidity;
    @ViewById(R.id.tv_formal)
    TextView tv_formaldehyde;
    @ViewById(R.id.tv_pm)
    TextView tv_pm25;

    @Extra
    long projectId;
    @Extra
    String imei;
    @Extra
    String innerName;
    @Extra
    String subCode;
    /**
     * May be absent from the intent; initData then builds a placeholder from projectId, imei,
     * subCode and innerName.
     */
    @Extra
    InnerInfo mDevice;

    //presenter
    private ControlPresenter mPresenter;

    @Override
    public boolean needReportState() {
        return true;
    }

    /**
     * Besides returning innerName as the title, shows the right-hand "more" icon and starts the
     * header gray; switchState repaints it once the power state is known.
     */
    @Override
    public String title() {
        //设置中间标题
        ivRight.setImageResource(R.drawable.more);
        ivRight.setVisibility(View.VISIBLE);
        layoutHeader.setBackgroundResource(R.drawable.ic_control_bg_gray);
        return innerName;
    }

    /**
     * Runs after the extras are injected and before any view exists, so only non-view state is set
     * here; the presenter must exist before initUI calls getInner.
     */
    @AfterInject
    void initData() {
        //初始化P
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());

        // The placeholder gets online status 0 and the identifying extras, so later reads of
        // mDevice never hit null.
        if (mDevice == null) {
            mDevice = new InnerInfo();
            mDevice.setOnLineStatus(0);
            mDevice.setSubCode(subCode);
            mDevice.setProjectId(projectId);
            mDevice.setImei(imei);
            mDevice.setMachineRemarks(innerName);
        }
    }


    /**
     * Listeners, popup and dialog are set up before the fetch, so the screen is fully wired when
     * its callbacks repaint it; projectId is sent as a string.
     */
    @Override
    public void initUI() {
        clickWindSpeed();
        initPop();
        initNameDialog();
        mPresenter.getInner(imei, subCode, String.valueOf(projectId));
    }

    @Override
    public void getInfoSuccess(InnerInfoResultBean object) {
        // A reply without data keeps the current mDevice, which is the extra or the placeholder,
        // but the screen is still repainted.
        if (object.getData() != null) {
            mDevice = object.getData();
        }
        refreshUI();
    }

    @Override
    public void getInfoFail(String errorCode, String errorMessage) {
        // On a fetch failure the screen is painted from whatever mDevice already holds.
        refreshUI();
    }

    /**
     * Marked to run on the main thread because the fetch callbacks and pushed messages can call
     * it. It shows the online layout only when both online flags are true, and the offline layout
     * in every other case.
     */
    @UiThread
    void refreshUI() {
        if (mDevice == null) {
            offlineUI();
        } else {
            if (mDevice.isOnline() && mDevice.isInnerOnLine()) {
                onLineUI();
            } else {
                offlineUI();
            }
        }
    }

    /**
     * Covers the header and body with shades, clears the auto switch, both mode icons and the wind
     * level, and disables the power button; the digit panel keeps its last values.
     */
    private void offlineUI() {
        layoutHeader.setBackgroundResource(R.drawable.ic_control_bg_gray);
        shade_head.setVisibility(View.VISIBLE);
        shade_body.setVisibility(View.VISIBLE);

        // This does not send a command, because the auto listener ignores changes not made by a
        // press.
        bt_wind_auto.setChecked(false);

        bt_mute.setImageResource(R.drawable.weak_wind_normal);
        bt_strong.setImageResource(R.drawable.strong_breeze_normal);
        bt_wind.setCurrentLevel(0);

        bt_switch.setEnabled(false);
    }

    /**
     * Hides only the header shade; the body shade is left to switchState, which shows it while the
     * power is off. The sections are then repainted from mDevice.
     */
    private void onLineUI() {
        shade_head.setVisibility(View.GONE);

        bt_switch.setEnabled(true);

        switchState();
        digPanel();
        windSpeedState();
        strongMuteState();
    }

    //数字屏
    private void digPanel() {
        // Temperature and humidity are cut to whole numbers, e.g. 23.8 shows as "23".
        tv_indoor_tmp.setText(String.valueOf((int) mDevice.getIndoorTemp()));
        tv_indoor_humidity.setText(String.valueOf((int) mDevice.getIndoorHumidity()));
        // Zero or negative readings show "--"; positive formaldehyde keeps two decimals (0.056
        // becomes "0.06"), and PM2.5 is cut to an int.
        tv_formaldehyde.setText(mDevice.getFormaldehyde() > 0 ? String.format("%.2f", mDevice.getFormaldehyde()) : "--");
        tv_pm25.setText(mDevice.getPm25() > 0 ? String.valueOf((int) mDevice.getPm25()) : "--");
    }

    /**
     * The power state drives both header backgrounds, the body shade that blocks the controls
     * while off, and the button label, which names the action to take (OFF while on).
     */
    private void switchState() {
        boolean switchStatus = mDevice.isPowerOn();
        layoutHeader.setBackgroundResource(switchStatus ? R.drawable.ic_control_bg : R.drawable.ic_control_bg_gray);
        bg_head.setBackgroundResource(!switchStatus ? R.drawable.ic_control_bg_gray : R.drawable.ic_control_bg);

        //不可控制底纹
        shade_body.setVisibility(switchStatus ? View.GONE : View.VISIBLE);

        bt_switch.setText(switchStatus ? R.string.setting_OFF : R.string.setting_ON);
    }

    private void windSpeedState() {
        // Auto is one reserved wind value; INVISIBLE hides the level widget but keeps its space in
        // the layout.
        boolean isAuto = mDevice.getWindSpeed() == WindSpeed.SevenStag.AUTO.getValue();
        bt_wind_auto.setChecked(isAuto);

        bt_wind.setVisibility(isAuto ? View.INVISIBLE : View.VISIBLE);

        // The stored value is mapped to a seven-step speed and then to the touch view's level.
        if (!isAuto)
            bt_wind.setCurrentLevel(WindConvertHelper.getSevenWindLevel(WindSpeed.SevenStag.getByValue(mDevice.getWindSpeed())));

    }

    private void strongMuteState() {
        // One field holds both modes: "1" selects mute, "2" selects strong, and any other value
        // selects neither, so the two icons can never both be selected.
        bt_mute.setImageResource(TextUtils.equals("1", mDevice.getMuteControl()) ? R.drawable.weak_wind_select : R.drawable.weak_wind_normal);
        bt_strong.setImageResource(TextUtils.equals("2", mDevice.getMuteControl()) ? R.drawable.strong_breeze_select : R.drawable.strong_breeze_normal);
    }

    /**
     * 开关机
     */
    @Click(R.id.btn_ctrl_power)
    void clickSwitch() {
        // Flips the power from isPowerOn, repaints only the power section, and then sends the full
        // state.
        if (!hasAuth())
            return;

        mDevice.setSwitchStatus(mDevice.isPowerOn() ? 0 : 1);
        switchState();
        sendCommand();
    }

    /**
     * 自动风
     */
    private void clickWindSpeed() {
        // The isPressed guard drops changes made by setChecked in windSpeedState and offlineUI;
        // without it, each repaint would send another command.
        bt_wind_auto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed())
                return;

            if (!hasAuth()) {
                // The switch has already flipped visually, so repainting from the unchanged
                // mDevice reverts it.
                windSpeedState();
                return;
            }

            // Turning auto off always lands on the first speed step, not on the speed used before
            // auto.
            if (mDevice.getWindSpeed() == WindSpeed.SevenStag.AUTO.getValue()) {
                mDevice.setWindSpeed(WindSpeed.SevenStag.first.getValue());
            } else {
                mDevice.setWindSpeed(WindSpeed.SevenStag.AUTO.getValue());
            }
            windSpeedState();
            sendCommand();
        });

        // No repaint follows a permitted touch, because the view already shows the touched level;
        // a refused touch is reverted by windSpeedState.
        bt_wind.setOnTouchOverListener((level, point) -> {
            if (!hasAuth()) {
                windSpeedState();
                return;
            }

            mDevice.setWindSpeed(WindConvertHelper.getSevenWindSpeed(level).getValue());
            sendCommand();
        });

    }

    /**
     * 静音
     */
    @Click(R.id.iv_mute)
    void clickMute() {
        if (!hasAuth())
            return;

        // Toggles between "0" and "1"; choosing mute while strong ("2") is set replaces it with
        // "1".
        if (TextUtils.equals("1", mDevice.getMuteControl())) {
            mDevice.setMuteControl("0");
        } else {
            mDevice.setMuteControl("1");
        }
        strongMuteState();
        sendCommand();
    }

    /**
     * 超强
     */
    @Click(R.id.iv_strong)
    void clickStrong() {
        if (!hasAuth())
            return;

        // Toggles between "0" and "2"; choosing strong while mute ("1") is set replaces it with
        // "2".
        if (TextUtils.equals("2", mDevice.getMuteControl())) {
            mDevice.setMuteControl("0");
        } else {
            mDevice.setMuteControl("2");
        }
        strongMuteState();
        sendCommand();
    }


    /**
     * 权限校验
     */
    private boolean hasAuth() {
        // Authority 0 refuses the action with a toast, and any other value allows it; every
        // control handler checks this before changing mDevice.
        if (mDevice.getIsAuthority() == 0) {
            ToastUtils.showShort(getString(R.string.setting_hint));
            return false;
        }
        return true;
    }

    /**
     * 更多点击
     */
    @Click(R.id.iv_header_right)
    void showMorePop() {
        // Toggles the popup, anchored below the right header icon.
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }


    /**
     * 下发控制
     */
    private void sendCommand() {
        // The whole mDevice is converted as a fan-type device, so every command carries all
        // current settings, not only the one just changed.
        String cmd = CloudServerHelper.copyDeviceToCmd(mDevice, ModeUtils.VRF_DEVICE_TYPE.NEW_FAN);
        Log.d("lz_test", "下发指令：" + cmd);
        mPresenter.deviceSetup(cmd);
    }


    @Override
    public void changeNameSuccess(ResultStringBean object) {
        // mDevice already holds the new name, set before the request, so the title is refreshed
        // from it.
        setTitle(mDevice.getMachineRemarks());
    }

    @Override
    public void changeNameFail(String errorCode, String errorMessage) {
        // Restores the name saved by the dialog callback before the request was sent.
        mDevice.setMachineRemarks(mOldName);
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void changeInnerSuccess(ResultStringBean object) {
        Log.d("lz_test", "下发指令成功" + mDevice.toString());
    }

    @Override
    public void changeInnerFail(String errorCode, String errorMessage) {
        Log.d("lz_test", "下发指令失败：" + errorCode + "，" + errorMessage);
        ToastUtils.showShort(errorMessage);
        // Re-fetching replaces the local changes already shown with the unit's state on the
        // server.
        mPresenter.getInner(imei, subCode, String.valueOf(projectId));
    }

    /**
     * The list and paging callbacks of the view interface do nothing on this screen, and both
     * paging getters return 0.
     */
    @Override
    public void getInnerListSuccess(InnerListResultBean object) {

    }

    @Override
    public void getInnerListFail(String errorCode, String errorMessage) {

    }


    @Override
    public int getPageNum() {
        return 0;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    /**
     * 更多按钮气泡
     */
    private PopupWindow mMoreSettingPop;
    private DialogUtils.InputDialog mInputNameDialog;
    /**
     * The name held before a rename request, used by changeNameFail to roll back.
     */
    private String mOldName;

    /**
     * 初始化气泡
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        view.findViewById(R.id.tv_edit_name).setOnClickListener(v -> {
            mMoreSettingPop.dismiss();
            mInputNameDialog.setEditTxt(mDevice.getMachineRemarks());
            mInputNameDialog.show();
        });
        view.findViewById(R.id.tv_history).setOnClickListener(v -> {
            mMoreSettingPop.dismiss();
            // Opens the history screen for this unit's imei and subCode.
            HistoryActivity_.intent(this)
                    .imei(imei)
                    .subCode(subCode)
                    .deviceType(2)
                    .start();
        });
        // The popup is sized 140 by 114 dp, converted to pixels for the current screen.
        mMoreSettingPop = new PopupWindow(
                view,
                ConvertUtils.dp2px(140),
                ConvertUtils.dp2px(114)
        );
        view.setOnTouchListener((v, event) -> false);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
        mMoreSettingPop.setOutsideTouchable(true);
    }

    /**
     * Names are limited to 10 characters; the callback returns true after sending the request.
     */
    private void initNameDialog() {
        //初始化修改内机备注名称的对话框
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(10)
                .setMessage("设备名称")
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), view -> {
                })
                .createInputDialog(data -> {
                    // The old name must be saved before it is overwritten, or changeNameFail would
                    // have nothing to restore.
                    mOldName = mDevice.getMachineRemarks();
                    mDevice.setMachineRemarks(data);
                    mPresenter.updateDeviceName(mDevice.getImei(), mDevice.getSubCode(), data);
                    return true;
                });
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo info) {
        super.onMessageIn(info);
        // Pushes are matched to this unit by comparing its imei with the message's mac; others are
        // ignored.
        if (!TextUtils.equals(mDevice.getImei(), info.getMac()))
            return;
        boolean changed = CloudServerHelper.updateInnerStatus(mDevice, info);
        // Repaints only when updateInnerStatus reports that a field changed.
        if (changed) {
            refreshUI();
        }
    }

    @Override
    public boolean beforeBack(View view) {
        Intent i = new Intent();
        // "not_null" tells the caller whether "inner" carries a device; the activity then finishes
        // itself.
        i.putExtra("not_null", mDevice != null);
        i.putExtra("inner", mDevice);
        setResult(Activity.RESULT_OK, i);
        finish();
        return false;
    }

    @Override
    public void onAddSuccess(BaseResultBean object) {

    }

    @Override
    public void onChangeAiSuccess(BaseResultBean object) {

    }

    @Override
    public void onFail(String errorCode, String errorMessage) {

    }


    @Override
    public void onChangePeakValley(boolean isSuccess, BaseResultBean object, String errorCode, String errorMessage) {

    }
}
