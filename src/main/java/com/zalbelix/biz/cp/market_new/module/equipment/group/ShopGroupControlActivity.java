/*
 * Builds one air-conditioner command from the user's choices, sends it to a group of devices and
 * shows a success or failure result for each device. initUI reads the joined MAC string and the
 * GroupControlParam list from the intent, and initData prepares an empty report map for each MAC.
 * On send, the chosen values are stored in sendMap and passed to ControlModel.groupSendCmd.
 * sendSuccess then either takes each device's result from the send reply, or opens a 10-second
 * window in which pushed reports are copied per MAC and compared with sendMap before
 * GroupControlDialog lists the results. handler runs the delayed work and is set to null in
 * onDestroy; the delayed paths check it first.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.group;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.GroupControlParam;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.util.EsdkDataHelper;
import com.zalbelix.biz.cp.market_new.util.GroupControlDialog;
import com.zalbelix.biz.cp.market_new.util.GroupControlFailDialog;
import com.zalbelix.biz.cp.market_new.util.LockCheckUtil;
import com.zalbelix.biz.cp.market_new.util.PowerCheckUtil;
import com.zalbelix.biz.cp.market_new.view_interface.GroupControlView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ShopGroupControlActivity extends BaseActivity implements GroupControlView {

    private View bt_tmp_inc;
    private View bt_tmp_dec;
    private TextView et_tmp;

    private Button bt_send;

    private RadioGroup rg_model;
    private RadioGroup rg_wind;

    private CheckBox cb_on;
    private CheckBox cb_off;

    private CheckBox cb_lock;
    private CheckBox cb_unlock;

    private View view_state;
    private View view_other_sate;

    private ToggleButton toggleButton;
    private ToggleButton electricToggle;
    private RadioButton autoWindRb;

    private PowerCheckUtil powerCheckUtil;
    private LockCheckUtil lockCheckUtil;

    /**
     * The temperature starts at 19 and is clamped to 16..30 in steps of 0.5; wind mode fixes it at
     * 24.
     */
    private float defTmp = 19;
    private float tmp_min = 16;
    private float tmp_max = 30;
    private float tmp_step = 0.5f;
    private float wind_tmp = 24;


    /**
     * The setpoint shown in et_tmp; its displayed text, not this float, is what gets sent.
     */
    private float curTmp = defTmp;

    private String macStr;
    private ArrayList<GroupControlParam> deviceList;
    /**
     * The last command sent. Its keys are the ones compareStatus looks for in each device's
     * report.
     */
    private Map<String, String> sendMap;
    /**
     * Maps each selected MAC to the key/value pairs reported for it; it is filled only while
     * mDealReport is true.
     */
    private Map<String, Map<String, String>> reportMap;
    private View view_lock;
    /**
     * True only during the 10-second wait in pollReportState; receiveReport ignores pushes at any
     * other time.
     */
    private boolean mDealReport = false;
    /**
     * Runs the delayed fail dialog and the report poll; set to null in onDestroy so later calls
     * skip posting.
     */
    private Handler handler = new Handler();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_group_control;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("设备控制");
        initView();
        setListener();
        // initData iterates deviceList, so both extras must be read before it runs.
        macStr = getIntent().getStringExtra("device_mac");
        deviceList = (ArrayList<GroupControlParam>) getIntent().getSerializableExtra("choose_device");
        initData();
    }

    private void initView() {
        rg_model = findViewById(R.id.rg_schedule_model);
        rg_wind = findViewById(R.id.rg_schedule_wind);
        view_state = findViewById(R.id.layout_click_down);

        //bt
        bt_send = findViewById(R.id.btn_run);
        bt_tmp_dec = findViewById(R.id.schedule_tem_reduce);
        bt_tmp_inc = findViewById(R.id.schedule_tem_add);
        et_tmp = findViewById(R.id.schedule_tem);

        //toggle
        toggleButton = findViewById(R.id.schedule_energy);

        cb_lock = findViewById(R.id.schedule_lock);
        cb_unlock = findViewById(R.id.schedule_unlock);
        lockCheckUtil = new LockCheckUtil(cb_lock, cb_unlock);

        cb_on = findViewById(R.id.schedule_starting_up);
        cb_off = findViewById(R.id.schedule_shutdown);
        view_other_sate = findViewById(R.id.layout_yes_energy);

        powerCheckUtil = new PowerCheckUtil(cb_on,cb_off);

        view_lock = findViewById(R.id.rg_schedule_lock);
        electricToggle = findViewById(R.id.schedule_electric);
        autoWindRb = findViewById(R.id.schedule_wind_auto);
    }

    private void initData() {
        // Electric heating applies only in heat mode, so it stays disabled until the mode listener
        // sees the heat button.
        electricToggle.setEnabled(false);
        et_tmp.setText(String.valueOf(curTmp));
        // Role "8" gets no lock choice.
        if ("8".equals(MarketPref.getRoles())) {
            view_lock.setVisibility(View.GONE);
        } else {
            view_lock.setVisibility(View.VISIBLE);
        }
        reportMap = new HashMap<>();
        for (GroupControlParam param : deviceList) {
            reportMap.put(param.getDeviceMac(), new HashMap<>());
        }

    }

    private void setListener() {
        // The status panel is shown only while power-on is the checked option; checking off or
        // unchecking on hides it.
        powerCheckUtil.setListener((isOnCheck, isChecked) -> {
            if (isOnCheck) {
                view_state.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            } else {
                view_state.setVisibility(View.GONE);
            }
        });

        bt_tmp_dec.setOnClickListener(v -> {
            // E.g. 16.5 goes to 16.0; one more press gives 15.5, which is clamped back to 16.0.
            curTmp -= tmp_step;
            if (curTmp < tmp_min) {
                curTmp = tmp_min;
            }
            et_tmp.setText(String.valueOf(curTmp));
        });
        bt_tmp_inc.setOnClickListener(v -> {
            // E.g. 29.5 goes to 30.0; one more press gives 30.5, which is clamped back to 30.0.
            curTmp += tmp_step;
            if (curTmp > tmp_max) {
                curTmp = tmp_max;
            }
            et_tmp.setText(String.valueOf(curTmp));
        });
        // With smart power on, the manual mode, wind and temperature panel is hidden, since those
        // values are then not sent.
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                view_other_sate.setVisibility(View.GONE);
            } else {
                view_other_sate.setVisibility(View.VISIBLE);
            }
        });
        rg_model.setOnCheckedChangeListener((group, checkedId) -> {
            if (R.id.schedule_model_hot == checkedId) {
                electricToggle.setEnabled(true);
            } else {
                electricToggle.setEnabled(false);
            }

            // In wind mode auto wind speed is disabled and an auto choice becomes low. The
            // temperature is forced to 24.0 and its buttons are disabled; leaving wind mode
            // re-enables the buttons but keeps 24.0.
            if (checkedId == R.id.schedule_model_wind) {
                autoWindRb.setEnabled(false);
                if (R.id.schedule_wind_auto == rg_wind.getCheckedRadioButtonId()) {
                    rg_wind.check(R.id.schedule_wind_low);
                }
                curTmp = wind_tmp;
                et_tmp.setText(String.valueOf(curTmp));
                bt_tmp_inc.setEnabled(false);
                bt_tmp_dec.setEnabled(false);
            } else {
                autoWindRb.setEnabled(true);
                bt_tmp_inc.setEnabled(true);
                bt_tmp_dec.setEnabled(true);
            }

        });

        bt_send.setOnClickListener(v -> {
            // At least one of lock or power must be chosen before anything is sent.
            boolean oneCheck = false;
            if (lockCheckUtil.getCheckId()  != -1) {
                oneCheck = true;
            }
            if (powerCheckUtil.getCheckId() != -1) {
                oneCheck = true;
            }
            if (!oneCheck) {
                showTips("请至少选择一种类型");
                return;
            }

            Map<String, String> map = new HashMap<>();
            //锁
            if (lockCheckUtil.getCheckId() != -1) {
                map.put("lockStatus", lockCheckUtil.getCheckId() == R.id.schedule_lock ? "true" : "false");
            }
            //电源
            if (powerCheckUtil.getCheckId() != -1) {
                boolean isChecked = powerCheckUtil.getCheckId() == R.id.schedule_starting_up;
                map.put("switchStatus", isChecked ? "ON" : "OFF");
                if (isChecked) {
                    boolean smartEnengyBoolean = toggleButton.isChecked();
                    if (smartEnengyBoolean) {
                        // This branch runs only when smart power is checked, so the value put here
                        // is always "true".
                        map.put("smartPowerStatus", smartEnengyBoolean ? "true" : "false");
                    } else {
                        // getModel returns "" when no mode is checked, and that empty string is
                        // then sent as runMode.
                        String m = getModel();
                        map.put("runMode", m);
                        if ("Warm".equals(m)) {
                            map.put("electricHeatingStatus", electricToggle.isChecked() ? "true" : "false");
                        }
                        map.put("windSpeed", getWind());
                        // This is sent as the displayed text, such as "24.0"; compareStatus
                        // compares it with the reported value as a number.
                        map.put("tempSetting", et_tmp.getText().toString());
                    }
                }
            }
            // Stored before sending so that sendSuccess and compareStatus judge the replies
            // against exactly this map.
            sendMap = map;
            ControlModel.getInstance().groupSendCmd(macStr, map, this);
            showLoading();
        });
    }

    private boolean inputStrFormat(String f) throws PatternSyntaxException {
        String regex = "^[1-3][0-9].[0-9]$";
        return Pattern.matches(regex, f);
    }

    private boolean inputStr(String f) throws PatternSyntaxException {
        String regex = "^[1-3][0-9].[0,5]$";
        return Pattern.matches(regex, f);
    }


    /**
     * Maps the checked mode button to its command string; with none checked it returns "".
     */
    private String getModel() {
        String model = "";
        switch (rg_model.getCheckedRadioButtonId()) {
            case R.id.schedule_model_auto:
                model = "Auto";
                break;
            case R.id.schedule_model_cool:
                model = "Cold";
                break;
            case R.id.schedule_model_hot:
                model = "Warm";
                break;
            case R.id.schedule_model_humi:
                model = "Dry";
                break;
            case R.id.schedule_model_wind:
                model = "Wind";
                break;
        }
        return model;
    }

    /**
     * Maps the checked wind button to its command string; with none checked it returns "".
     */
    private String getWind() {
        String wind = "";
        switch (rg_wind.getCheckedRadioButtonId()) {
            case R.id.schedule_wind_auto:
                wind = "Auto";
                break;
            case R.id.schedule_wind_high:
                wind = "High";
                break;
            case R.id.schedule_wind_middle:
                wind = "Medium";
                break;
            case R.id.schedule_wind_low:
                wind = "Low";
                break;
            case R.id.schedule_wind_strong:
                wind = "Super_wind";
                break;
        }
        return wind;
    }


    @Override
    public void sendSuccess(Map<String, String> result) {
        if (sendMap.containsKey("smartPowerStatus")) {
            // smartPowerStatus is only ever sent alongside switchStatus=ON. A size of 2 means
            // power-on plus smart power: each device's result comes straight from its reply and
            // the dialog opens at once. A size of 3 also includes lock, so the lock still has to
            // be confirmed by polled reports.
            boolean isPower = (sendMap.size() == 3); //同时发送了锁定、电源开和智能功耗
            for (Map.Entry<String, Map<String, String>> entry : reportMap.entrySet()) {
                boolean status = false;
                // Each MAC in reportMap is looked up in the reply. Seeding smartPowerStatus into
                // the report lets compareStatus count that key as matched for devices whose reply
                // contains "执行成功", and as failed ("") for the others.
                if (result.get(entry.getKey()).contains("执行成功")) {
                    status = true;
                    //初始化reportMap state
                    entry.getValue().put("smartPowerStatus", sendMap.get("smartPowerStatus"));
                } else {
                    entry.getValue().put("smartPowerStatus", "");
                }
                if (!isPower) {
                    //更新单个设备结果
                    for (GroupControlParam param : deviceList) {
                        if (param.getDeviceMac().equals(entry.getKey())) {
                            param.setResult(status);
                            break;
                        }
                    }
                }
            }
            if (isPower) {
                pollReportState();
            } else {
                hideLoading();
                showSendResult();
            }
        } else {
            pollReportState();
        }
    }

    @Override
    public void sendFail(String result, String code) {
        hideLoading();
        // After onDestroy handler is null, so no failure dialog is shown.
        if (handler == null) {
            return;
        }

        // The failure dialog showing the reply text opens 200 ms after the loading dialog is
        // dismissed.
        handler.postDelayed(() -> {
            runOnUiThread(() -> {
                GroupControlFailDialog dialog = new GroupControlFailDialog(this, result);
                dialog.show();
            });
        }, 200);
    }

    /**
     * The loading dialog stays up for 10 s (1000 * 10 ms) while pushes are collected. Then the
     * results are compared, the report maps are emptied for the next send, and the dialog lists
     * each device's result.
     */
    private void pollReportState() {
        if (handler == null) {
            return;
        }
        mDealReport = true;
        handler.postDelayed(() -> {
            runOnUiThread(() -> {
                //显示上报的设备信息
                hideLoading();
                mDealReport = false;
                compareStatus();
                clearReportMap();
                showSendResult();
            });
        }, 1000 * 10);
    }

    private void showSendResult() {
        // After onDestroy handler is null, so no result dialog opens.
        if (deviceList != null && handler != null) {
            GroupControlDialog dialog = new GroupControlDialog(this, deviceList);
            dialog.show();
        }
    }

    @Override
    public void showTips(String data) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(data);
    }

    @Override
    public void showLoading() {
        // Shows the base loading state together with a "sending" dialog; hideLoading closes both.
        super.showLoading();
        LoadingDialog.show(this, "正在发送指令", false);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        LoadingDialog.dismiss();
    }


    @Override
    public void onShopMessageIn(EsdkPushState state) {
        super.onShopMessageIn(state);
        receiveReport(state);
    }

    /**
     * Synchronized so that concurrent pushes copy into the maps one at a time. Only MACs from the
     * chosen list are kept, and pushes for other devices are dropped.
     */
    private synchronized void receiveReport(EsdkPushState state) {
        if (!mDealReport) {
            return;
        }
        if (reportMap.containsKey(state.getMac())) {
            Map<String, String> group = reportMap.get(state.getMac());
            EsdkDataHelper.copyGroupStatus(state, group);
        }
    }

    /**
     * A device succeeds only if every sent key appears in its report with the same string (a temperature: the same number).
     * For example, if switchStatus=ON and lockStatus=true were sent but the report holds only
     * switchStatus=ON, lockStatus compares against null and the device fails.
     */
    private void compareStatus() {
        for (Map.Entry<String, Map<String, String>> entry : reportMap.entrySet()) {
            Map<String, String> map = entry.getValue();
            String mac = entry.getKey();

            boolean success = true;
            // Every sent pair is checked and logged, even after one pair has failed.
            for (Map.Entry<String, String> sendEntry : sendMap.entrySet()) {
                String key = sendEntry.getKey();
                String value = sendEntry.getValue();

                if (!value.equals(map.get(key)) && !("tempSetting".equals(key) && sameTemp(value, map.get(key)))) {
                    success = false;
                }
                Log.e("lz_test", mac + " 发送：" + key + "=" + value + " 接收：" + map.get(key));
            }
            //更新单个设备结果
            for (GroupControlParam param : deviceList) {
                if (param.getDeviceMac().equals(entry.getKey())) {
                    param.setResult(success);
                    break;
                }
            }
        }
    }

    /** Whether two temperature texts ("24.0", "24") name the same setting. */
    private static boolean sameTemp(String sent, String reported) {
        try {
            // E.g. "24.0" and "24" both parse to 24.0f and match; a null report or unparsable text
            // gives false.
            return reported != null && Float.parseFloat(sent) == Float.parseFloat(reported);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void clearReportMap() {
        // Empties each device's map but keeps its MAC key, so receiveReport still accepts that
        // device on the next send.
        for (Map.Entry<String, Map<String, String>> entry : reportMap.entrySet()) {
            entry.getValue().clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll and fail-dialog callbacks; with handler null, pollReportState,
        // sendFail and showSendResult return early.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public boolean needReportState() {
        return true;
    }
}
