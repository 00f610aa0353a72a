/*
 * Shows and edits one shared set of settings (power, mode, set temperature, fan speed, timers) for
 * every device held by the device manager, seeding the screen from the first device's real-time
 * status. After the views are bound, init reads the stored control, cool/heat and energy-saving
 * preferences to enable or disable controls, then loads the seed values and paints mode and power.
 * Clicks change the fields mode and isPowerOn and repaint through initMode and initPower, which
 * share modeColorId and bgColor. The save button confirms and then sendCode posts one command list
 * per device; onResume refreshes the timer summary from the timer manager.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.entity.ControlData;
import com.zalbelix.biz.cp.waterplane.entity.ControlEntity;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiTimerManager;
import com.zalbelix.biz.cp.waterplane.multiple.bean.TimerData;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.MyRollView;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.WindSpeedSlideView;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceUtils;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.MultiRealStatusResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.fragment.BaseFragment;
import com.zalbelix.biz.cp.waterplane_new.multiple.activity.SetTimingActivity_;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_multiple_control)
public class MultiControlFragment extends BaseFragment {

    @FragmentArg("deviceId")
    String deviceId;

    @ViewById
    TextView title;

    @Bean
    MultiDeviceManager multiDeviceManager;
    @Bean
    MultiTimerManager multiTimerManager;

    @ViewById
    ViewGroup layout_container;
    @ViewById
    Button id_ctrl_power_btn;

    @ViewById
    WindSpeedSlideView fansview;
    @ViewById
    MyRollView rollview;

    @ViewById
    ImageView image_cool, image_hot, image_hum, image_fans, image_auto;
    @ViewById
    ImageView img_mul_save;

    @ViewById
    TextView id_timing_text;
    @ViewById
    TextView cmd_mul_coho, cmd_mul_ctrl, cmd_mul_save;

    /**
     * dataBeanList is the manager's list of selected devices; dataBean is its first entry, whose
     * status seeds the controls for the whole group.
     */
    List<MultiRealStatusResultBean.DataBean> dataBeanList;
    MultiRealStatusResultBean.DataBean dataBean;

    /**
     * Mode code shown and sent as command "1"; the initial 1 is replaced by the seed device's mode
     * in initView.
     */
    private int mode = 1;
    private boolean isPowerOn = true;
    /**
     * Last color applied by changeMainColor, kept so changeStatusColor can hand it to a listener
     * registered later.
     */
    private int bgColor;
    /**
     * Stays at the unavailable gray until initMode matches a known mode code; initPower reuses it
     * when power is on.
     */
    private int modeColorId = R.color.mode_mul_unable;

    Dialog confirmDialog;
    Dialog dialog;
    OnStatusColorChangedListener mListener;
    /**
     * These three preference strings are compared only against "0", "1" and "2"; any other value
     * leaves every control enabled and its label blank.
     */
    String controlMode;// 设备控制模式
    String hotcoolMode;// 冷热模式
    String saveEnergy;// 节能

    @Click(R.id.exit)
    public void exit() {
        getActivity().finish();
    }

    /**
     * Order matters: initButtons enables everything before initCmdUI disables by preference,
     * initView sets mode and isPowerOn before initMode and initPower read them, and initPower runs
     * last so the power-off color overrides the mode color.
     */
    @AfterViews
    public void init() {
        dataBeanList = multiDeviceManager.getDataBeanList();
        // Returning here keeps get(0) from running on an empty list.
        if (multiDeviceManager.size() <= 0) {
            ToastUtil.showToast(getActivity(), "没有选择设备");
            getActivity().finish();
            return;
        }
        dataBean = dataBeanList.get(0);
        initButtons();
        initCmdUI();
        initView();
        initMode();
        initPower();
    }

    /**
     * Puts every mode icon and both sliders back to enabled, so initCmdUI starts from a known
     * state.
     */
    private void initButtons() {
        image_cool.setEnabled(true);
        image_hot.setEnabled(true);
        image_hum.setEnabled(true);
        image_fans.setEnabled(true);
        image_auto.setEnabled(true);
        rollview.setEnable(true);
        fansview.setEnable(true);
    }

    private void initCmdUI() {
        // 设备控制模式 当前控制模式或者控制状态0（后者优先）1、集中控制2、强制
        controlMode = PreferencesUtils.getString(getActivity(), "pref_mul_controlmode", "0");
        // 冷热输出模式 支持的设备模式0、不限定1、单冷2、单热
        hotcoolMode = PreferencesUtils.getString(getActivity(), "pref_mul_hotcoolmode", "0");
        // 节能 是否节能状态 ：0：关闭；1：节能
        saveEnergy = PreferencesUtils.getString(getActivity(), "pref_mul_saveenergy", "0");
        // Both labels stay empty when the stored value matches no case.
        String ctrl = "";
        String cpr = "";
        switch (hotcoolMode) {
            case "0":// 不限定
                cpr = "不限定";
                break;
            case "1":// 单冷
                cpr = "单冷";
                image_hot.setEnabled(false);
                break;
            case "2":// 单热
                cpr = "单热";
                image_cool.setEnabled(false);
                image_hum.setEnabled(false);
                break;
        }
        cmd_mul_coho.setText(cpr);
        switch (controlMode) {
            case "0":// 后入优先
                ctrl = "后入优先";
                break;
            case "1":// 集中控制
                ctrl = "集中控制";
                // Centralized control also locks the temperature and fan sliders; forced mode
                // below leaves them usable but blocks the power button and saving.
                image_cool.setEnabled(false);
                image_hot.setEnabled(false);
                image_hum.setEnabled(false);
                image_fans.setEnabled(false);
                image_auto.setEnabled(false);
                rollview.setEnable(false);
                fansview.setEnable(false);
                break;
            case "2":// 强制
                ctrl = "强制";
                image_cool.setEnabled(false);
                image_hot.setEnabled(false);
                image_hum.setEnabled(false);
                image_fans.setEnabled(false);
                image_auto.setEnabled(false);
                break;
        }
        cmd_mul_ctrl.setText(ctrl);
        // Only the exact string "1" shows the energy-saving marker.
        if ("1".equals(saveEnergy)) {
            img_mul_save.setVisibility(View.VISIBLE);
            cmd_mul_save.setText("节能");
        } else {
            img_mul_save.setVisibility(View.GONE);
            cmd_mul_save.setText("");
        }
    }

    private void initView() {
        StringBuilder builder = new StringBuilder();
        // One device gives area-deviceNO; three devices give "共3台设备".
        if (multiDeviceManager.size() == 1) {
            builder.append(dataBean.getArea());
            builder.append("-");
            builder.append(dataBean.getDeviceNO());
        } else {
            builder.append("共");
            builder.append(multiDeviceManager.size());
            builder.append("台设备");
        }
        title.setText(builder.toString());

        mode = dataBean.getMode();
        // Power state is derived from the seed device's status through DeviceUtils.isRunning.
        isPowerOn = DeviceUtils.isRunning(dataBean.getStatus());

        rollview.setmSettingTemp(ParseUtils.parseInt(dataBean.getTemp()));
        rollview.setmCurrentTemp(ParseUtils.parseInt(dataBean.getEnvTemp()));

        fansview.setSpeed(dataBean.getWind());

        // Requires getTimerData to return an ArrayList (or null); any other List type fails the
        // cast with ClassCastException.
        multiTimerManager.setTimerDatas((ArrayList<TimerData>) dataBean.getTimerData());
    }

    private void initMode() {
        image_cool.setImageResource(R.drawable.mul_ctrl_cool);
        image_hot.setImageResource(R.drawable.mul_ctrl_hot);
        image_hum.setImageResource(R.drawable.mul_ctrl_hum);
        image_fans.setImageResource(R.drawable.mul_ctrl_fans);
        image_auto.setImageResource(R.drawable.mul_ctrl_auto);

        // Handled mode codes are 0 cool, 1 heat, 3 dehumidify, 4 fan and 5 auto; any other value
        // leaves modeColorId and all icons at their previous and base state (at first, the gray
        // of an unavailable mode).
        switch (mode) {
            // Each matched case re-enables its own icon, so the current mode stays enabled even
            // when initCmdUI disabled it; for example, mode 0 under centralized control still
            // shows an enabled cool icon.
            case 0:
                image_cool.setImageResource(R.drawable.mul_ctrl_cool_1);
                modeColorId = R.color.mode_mul_cool;
                image_cool.setEnabled(true);
                break;
            case 1:
                image_hot.setImageResource(R.drawable.mul_ctrl_hot_1);
                modeColorId = R.color.mode_mul_hot;
                image_hot.setEnabled(true);
                break;

            case 3:
                image_hum.setImageResource(R.drawable.mul_ctrl_hum_1);
                modeColorId = R.color.mode_mul_humidity;
                image_hum.setEnabled(true);
                break;
            case 4:
                image_fans.setImageResource(R.drawable.mul_ctrl_fans_1);
                modeColorId = R.color.mode_mul_fans;
                image_fans.setEnabled(true);
                break;
            case 5:
                image_auto.setImageResource(R.drawable.mul_ctrl_auto_1);
                modeColorId = R.color.mode_mul_auto;
                image_auto.setEnabled(true);
                break;
            default:
                break;
        }

        // Applies the mode color unconditionally; when called from init, the following initPower
        // replaces it with the power-off color if the device is off.
        changeMainColor(getResources().getColor(modeColorId));
        // Every icon, highlighted or not, goes through AppUtils.setImageGray after the switch.
        AppUtils.setImageGray(image_cool, R.color.mode_mul_unable);
        AppUtils.setImageGray(image_hot, R.color.mode_mul_unable);
        AppUtils.setImageGray(image_hum, R.color.mode_mul_unable);
        AppUtils.setImageGray(image_auto, R.color.mode_mul_unable);
        AppUtils.setImageGray(image_fans, R.color.mode_mul_unable);
    }

    /**
     * 改变导航栏颜色
     */
    public void changeStatusColor(OnStatusColorChangedListener listener) {
        // Storing the listener lets later changeMainColor calls reach it; it is then told the
        // current color at once, so a null listener throws NullPointerException here.
        mListener = listener;
        mListener.onStatusColorChanged(bgColor);
    }

    /**
     * Single place where the theme color is pushed to the listener, the container background and
     * the temperature text.
     */
    private void changeMainColor(int color) {
        bgColor = color;
        if (mListener != null)
            mListener.onStatusColorChanged(bgColor);
        layout_container.setBackgroundColor(bgColor);

        rollview.setTextColor(bgColor);
    }

    @Click({R.id.image_cool, R.id.image_hot, R.id.image_hum, R.id.image_auto, R.id.image_fans})
    public void onClickMode(View view) {
        // Power is checked before control mode, so an off device under centralized control shows
        // the power notice.
        if (!isPowerOn) {
            ToastUtil.showToast(getActivity(), "请先开启设备");
            return;
        }
        // 设备控制模式 当前控制模式或者控制状态0（后者优先）1、集中控制2、强制
        if ("2".equals(controlMode) || "1".equals(controlMode)) {
            ToastUtil.showToast(getActivity(), getString(R.string.string_unctrl_notice));
            return;
        }

        // Maps each icon to the same codes initMode handles; code 2 is never chosen here.
        switch (view.getId()) {
            case R.id.image_cool:
                mode = 0;
                break;
            case R.id.image_hot:
                mode = 1;
                break;
            case R.id.image_hum:
                mode = 3;
                break;
            case R.id.image_auto:
                mode = 5;
                break;
            case R.id.image_fans:
                mode = 4;
                break;
        }
        // Only the mode highlight and color change; power display is left as it is.
        initMode();
    }

    @Click({R.id.id_timing_text, R.id.id_timing_image})
    public void setTiming() {
        // Ignores rapid repeated taps so only one timing screen opens.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        SetTimingActivity_.intent(getActivity()).start();
        getActivity().overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Click(R.id.id_ctrl_power_btn)
    public void onClickPower(View view) {
        // 设备控制模式 当前控制模式或者控制状态0（后者优先）1、集中控制2、强制
        if ("2".equals(controlMode)) {
            // Only forced mode blocks power; centralized control still allows toggling it.
            ToastUtil.showToast(getActivity(), getString(R.string.string_unctrl_notice));
            return;
        }
        // The toggle is local; nothing reaches the devices until the save flow runs sendCode.
        isPowerOn = !isPowerOn;
        initPower();
    }

    /**
     * 设置开关
     */
    private void initPower() {
        // Power on restores the current mode color; power off switches to the fixed power-off
        // color regardless of mode.
        if (isPowerOn) {
            id_ctrl_power_btn.setBackgroundResource(R.drawable.icon_mul_control_power);
            id_ctrl_power_btn.setText(R.string.power_on_1);
            changeMainColor(getResources().getColor(modeColorId));
        } else {
            id_ctrl_power_btn.setBackgroundResource(R.drawable.icon_mul_control_power_off);
            id_ctrl_power_btn.setText(R.string.power_off_1);
            changeMainColor(getResources().getColor(R.color.mode_mul_power_off));
        }
    }

    @Click(R.id.cmd_save)
    public void onClickRight() {
        // 设备控制模式 当前控制模式或者控制状态0（后者优先）1、集中控制2、强制
        if ("2".equals(controlMode)) {
            // In forced mode saving only shows an information dialog and sends nothing.
            confirmDialog = DialogUtil.createOneBtnConfirmDialog(getActivity(), getString(R.string.string_unctrl_notice), "确    定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
            return;
        }
        // The negative button just closes; the positive one shows Loading, starts sendCode, then
        // closes the dialog.
        dialog = DialogUtil.createTwoBtnConfirmDialog(getActivity(),
                new StringBuilder().append(getString(R.string.string_order_confirm_ask)),
                getString(R.string.string_confirm_neg),
                getString(R.string.string_confirm_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loading is closed by either network callback, including the retry path.
                        Loading.show(getActivity());
                        sendCode();
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    public void sendCode() {
        List<ControlData> list = new ArrayList<>();
        List<ControlEntity> data = new ArrayList<>();
        // Command keys: "0" power ("1" on, "0" off), "1" mode, "2" set temperature, "3" fan speed;
        // for example on, cool, 26 and speed 2 give ("0","1"), ("1","0"), ("2","26"), ("3","2").
        data.add(new ControlEntity("0", isPowerOn ? "1" : "0"));
        data.add(new ControlEntity("1", mode + ""));
        data.add(new ControlEntity("2", rollview.getSettingTemp() + ""));
        data.add(new ControlEntity("3", fansview.getFansSpeed() + ""));
        // Every device gets the same command list object; its id is formed as key_value, so key
        // "A" with value "B" becomes "A_B".
        Map<String, String> map = multiDeviceManager.getEncryptList();
        ControlData controlData;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            controlData = new ControlData();
            controlData.setDeviceId(entry.getKey() + "_" + entry.getValue());
            controlData.setControlData(data);
            // The same timer list from the timer manager is attached to every device.
            controlData.setTimerDatas(multiTimerManager.getTimerDatas());
            list.add(controlData);
        }

        // 上传数据
        String controlJson = new Gson().toJson(list);
        Map<String, String> params = new HashMap<>();
        LogUtils.i(params);
        params.put("controlData", controlJson);
        NetUtils.requestFromUrl(NetUtils.URL_ORDER, params, HaierBaseResultBean.class, new RequestCallback() {
            @Override
            public void onSuccess(HaierBaseResultBean bean) {
                Loading.close();
                // Success dialog cannot be cancelled, so the only way out is the button that
                // returns result code 11 with the activity's own intent and finishes it.
                confirmDialog = DialogUtil.createOneBtnConfirmDialog(getActivity(), R.drawable.icon_right_big, "执行成功", "确    定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                                //返回页面更新状态
                                getActivity().setResult(11, getActivity().getIntent());
                                getActivity().finish();
                            }
                        });
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }

            @Override
            public void onFail(String error) {
                Loading.close();
                // Retry rebuilds the request from the controls' current values, not from the
                // failed payload.
                confirmDialog = DialogUtil.createTwoBtnConfirmDialog(getActivity(), R.drawable.icon_wrong_big, "设置失败",
                        "关  闭", "重  试",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                                Loading.show(getActivity());
                                sendCode();
                            }
                        });
                confirmDialog.show();
            }
        }, false);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the timer summary is rebuilt whenever this screen returns to
        // the foreground, including after the timing screen closes.
        super.onResume();
        initTimerUI();
    }

    /**
     * Builds the timing label from single-shot timers only; no timers, or none of type 1, falls
     * back to the default clock text.
     */
    private void initTimerUI() {
        if (multiTimerManager.size() <= 0) {
            id_timing_text.setText(R.string.string_clock_default);
        } else {
            List<TimerData> list = multiTimerManager.getTimerDatas();
            //定时配置
            String on_time = "";
            String off_time = "";
            Calendar cal = Calendar.getInstance();
            for (TimerData data : list) {
                // When several single-shot timers share the same on/off kind, the later one in the
                // list overwrites the earlier.
                if (data.getTimerType() == 1) {//只提取单次定时
                    switch (data.getTimerOn()) {
                        case 0://关机定时
                            // The timer time goes through AppUtils.getTime13 before being read as
                            // epoch milliseconds, and hour and minute are each passed through
                            // getFormatNum.
                            cal.setTimeInMillis(AppUtils.getTime13(data.getTime()));
                            off_time = AppUtils.getFormatNum(cal.get(Calendar.HOUR_OF_DAY)) + ":" + AppUtils.getFormatNum(cal.get(Calendar.MINUTE));
                            break;
                        case 1://开机定时
                            cal.setTimeInMillis(AppUtils.getTime13(data.getTime()));
                            on_time = AppUtils.getFormatNum(cal.get(Calendar.HOUR_OF_DAY)) + ":" + AppUtils.getFormatNum(cal.get(Calendar.MINUTE));
                            break;
                    }
                }
            }

            // With both times present the label reads power_on, the on time, " - ", power_off, the
            // off time; with only an off time the separator is skipped.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(on_time)) {
                builder.append(getString(R.string.power_on));
                builder.append(" " + on_time);
            }
            if (!TextUtils.isEmpty(off_time)) {
                if (builder.length() > 0)
                    builder.append(" - ");
                builder.append(getString(R.string.power_off));
                builder.append(" " + off_time);
            }

            // Empty builder means timers exist but none are single-shot on/off entries.
            if (TextUtils.isEmpty(builder.toString())) {//无数据
                id_timing_text.setText(R.string.string_clock_default);
            } else {
                id_timing_text.setText(builder.toString());
            }
        }
    }
}
