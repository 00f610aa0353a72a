/*
 * Edits one scheduled task of a schedule. initUI reads the task and the schedule id from the
 * Intent, fills the lock, power, smart-power, mode, wind and temperature controls from the task,
 * and wires listeners that keep dependent controls enabled or visible. Tapping the update button
 * builds a PostScheduleTaskEntity from the controls and passes it to ScheduleModel with this
 * activity as the view, which then gets updateSuccess or updateFail. Leaving goes through
 * showExitDialog, which compares a snapshot built by copySetting with the original task and asks
 * before discarding edits.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PickerDialog;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleTaskEntity;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.model.ScheduleModel;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.util.DialogUtils;
import com.zalbelix.biz.cp.market_new.util.LockCheckUtil;
import com.zalbelix.biz.cp.market_new.util.PowerCheckUtil;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateTimeTaskView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;

public class EditGroupTaskActivity extends BaseActivity implements UpdateTimeTaskView {
    private TextView run_time;
    private RadioGroup rg_model;
    private RadioGroup rg_wind;

    private CheckBox cb_lock;
    private CheckBox cb_unlock;
    private CheckBox cb_on;
    private CheckBox cb_off;

    private ToggleButton toggleButton;
    private ToggleButton electricToggle;
    private RadioButton autoWindRb;

    private View view_state;
    private View view_other_sate;
    private View view_time;
    private View view_lock;
    private View bt_tmp_dec;
    private View bt_tmp_inc;
    private Button bt_send;
    private TextView et_tmp;
    /**
     * Temperature shown when the task has no usable setting, that is an empty value or "0".
     */
    private float defTmp = 19.0f;
    private float tmp_min = 16.0f;
    private float tmp_max = 30.0f;
    /**
     * Each tap of the minus or plus control moves the temperature by this step, clamped to
     * tmp_min..tmp_max.
     */
    private float tmp_step = 0.5f;
    //风量模式下默认温度
    private float wind_tmp = 24.0f;
    /**
     * Working temperature; the buttons and dealWindModel change it, and et_tmp mirrors it after
     * every change.
     */
    private float curTmp = defTmp;
    private String timeStr;

    private LockCheckUtil lockCheckUtil;
    private PowerCheckUtil powerCheckUtil;
    private ScheduleEntity.ScheduleTask timeTask;
    private TimePicker mTimePicker;
    /**
     * Falls back to 0 when the Intent carries no "scheduleId" extra.
     */
    private int scheduleId;
    /**
     * Rebuilt on each tap of the update button.
     */
    private PostScheduleTaskEntity postTask;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_group_control;
    }

    @Override
    protected void initUI() {
        // The task under edit; the update button and checkIsChange read its id and fields later.
        timeTask = (ScheduleEntity.ScheduleTask) getIntent()
                .getSerializableExtra("scheduleTask");
        scheduleId = getIntent().getIntExtra("scheduleId", 0);
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("编辑定时");
        // Views must be bound before listeners are set; listeners are set before initData so that
        // checking the radio groups and the toggle there also runs their listeners and brings the
        // dependent controls into line.
        initView();
        setListener();
        initData();
        // The picker is only used when the time row is clicked, so building it last is enough.
        initPick();
    }

    private void initView() {
        view_time = findViewById(R.id.layout_schedule_execute_time);
        view_time.setVisibility(View.VISIBLE);
        run_time = findViewById(R.id.schedule_execute_time);
        rg_model = findViewById(R.id.rg_schedule_model);
        rg_wind = findViewById(R.id.rg_schedule_wind);
        view_state = findViewById(R.id.layout_click_down);
        bt_send = findViewById(R.id.btn_run);
        bt_tmp_dec = findViewById(R.id.schedule_tem_reduce);
        bt_tmp_inc = findViewById(R.id.schedule_tem_add);
        et_tmp = findViewById(R.id.schedule_tem);
        toggleButton = findViewById(R.id.schedule_energy);
        cb_lock = findViewById(R.id.schedule_lock);
        cb_unlock = findViewById(R.id.schedule_unlock);
        lockCheckUtil = new LockCheckUtil(cb_lock, cb_unlock);
        cb_on = findViewById(R.id.schedule_starting_up);
        cb_off = findViewById(R.id.schedule_shutdown);
        view_other_sate = findViewById(R.id.layout_yes_energy);
        powerCheckUtil = new PowerCheckUtil(cb_on, cb_off);
        view_lock = findViewById(R.id.rg_schedule_lock);
        electricToggle = findViewById(R.id.schedule_electric);
        autoWindRb = findViewById(R.id.schedule_wind_auto);

    }

    private void initData() {
        bt_send.setText("更新");
        // Role "8" hides the lock controls; every other role, including none, shows them.
        if ("8".equals(MarketPref.getRoles())) {
            view_lock.setVisibility(View.GONE);
        } else {
            view_lock.setVisibility(View.VISIBLE);
        }
        // Without a task the controls keep their layout defaults and nothing below runs.
        if (timeTask == null) return;

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        //是否有锁定信息，有的话点亮相应图标
        if (TextUtils.isEmpty(timeTask.getLockStatus())) {
            lockCheckUtil.setNoCheck();
        } else {
            // Only the exact string "true" selects lock; any other non-empty value selects unlock.
            boolean isLock = "true".equals(timeTask.getLockStatus());
            lockCheckUtil.setCheck(isLock ? R.id.schedule_lock : R.id.schedule_unlock);
        }

        if (TextUtils.isEmpty(timeTask.getSwitchStatus())) {
            powerCheckUtil.setNoCheck();
        } else {
            boolean isOpen = "ON".equals(timeTask.getSwitchStatus());
            powerCheckUtil.setCheck(isOpen ? R.id.schedule_starting_up : R.id.schedule_shutdown);
            // INVISIBLE rather than GONE keeps the space of the settings block when the task is
            // set to power off.
            view_state.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
        }
        // With no stored time the current clock time is shown, e.g. "14:05" as formatted by HH:mm.
        timeStr = TextUtils.isEmpty(timeTask.getTaskTime()) ? dateFormat.format(new Date()) : timeTask.getTaskTime();
        run_time.setText(timeStr);
        // A change in checked state here runs the toggle listener, which hides the other settings
        // when smart power is on.
        toggleButton.setChecked("true".equals(timeTask.getSmartPowerStatus()));
        // Electric heating applies only to the Warm mode; for every other mode the toggle is
        // disabled and unchecked.
        if ("Warm".equals(timeTask.getRunMode())) {
            boolean isCheck = "true".equals(timeTask.getElectricHeatingStatus());
            electricToggle.setEnabled(true);
            electricToggle.setChecked(isCheck);
        } else {
            electricToggle.setEnabled(false);
            electricToggle.setChecked(false);
        }
        // Both lookups fall back to cool mode and low wind for empty or unknown values; this check
        // can also run the mode listener set earlier.
        rg_model.check(getModelByState(timeTask.getRunMode()));
        rg_wind.check(getWindByState(timeTask.getWindSpeed()));
        // Keeps the default 19.0 when the stored value is "0" or empty; otherwise parses it, so
        // "26" becomes 26.0 and shows as "26.0".
        curTmp = "0".equals(timeTask.getTempSetting())
                || TextUtils.isEmpty(timeTask.getTempSetting()) ?
                curTmp : Float.parseFloat(timeTask.getTempSetting());
        et_tmp.setText(String.valueOf(curTmp));
        // Called last so Wind mode overrides the parsed temperature with wind_tmp and locks the
        // temperature buttons.
        dealWindModel("Wind".equals(timeTask.getRunMode()));
    }

    private void setListener() {
        // The settings block is visible only while the power-on box is checked; any change to the
        // power-off box, or unchecking power-on, hides it.
        powerCheckUtil.setListener((isOnCheck, isChecked) -> {
            if (isOnCheck) {
                view_state.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            } else {
                view_state.setVisibility(View.INVISIBLE);
            }
        });

        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                view_other_sate.setVisibility(View.INVISIBLE);
            } else {
                view_other_sate.setVisibility(View.VISIBLE);
            }
        });

        // Example: at 16.0 a tap gives 15.5, which is clamped back to 16.0; a step of 0.5 is exact
        // in float, so the text stays like "17.5".
        bt_tmp_dec.setOnClickListener(v -> {
            curTmp = curTmp - tmp_step;
            if (curTmp < tmp_min) {
                curTmp = tmp_min;
            }
            et_tmp.setText(String.valueOf(curTmp));
        });

        // Example: from 29.5 a tap gives 30.0; one more gives 30.5, clamped to 30.0.
        bt_tmp_inc.setOnClickListener(v -> {
            curTmp = curTmp + tmp_step;
            if (curTmp > tmp_max) {
                curTmp = tmp_max;
            }
            et_tmp.setText(String.valueOf(curTmp));
        });

        // Only the heating mode enables the electric heating toggle; its checked state is left as
        // is when disabled.
        rg_model.setOnCheckedChangeListener((group, checkedId) -> {
            if (R.id.schedule_model_hot == checkedId) {
                electricToggle.setEnabled(true);
            } else {
                electricToggle.setEnabled(false);
            }
            dealWindModel(checkedId == R.id.schedule_model_wind);
        });

        view_time.setOnClickListener((View v) -> {
            // The picker opens on the time shown in run_time, so a second open starts from the
            // last pick.
            mTimePicker.setSelectedDate(CloudServerHelper.getTimestamp(run_time.getText().toString()));
            mTimePicker.show();
        });

        bt_send.setOnClickListener(v -> {
            // A getCheckId of -1 means nothing is checked in that pair; at least one of lock or
            // power must be chosen.
            if (lockCheckUtil.getCheckId() == -1 && powerCheckUtil.getCheckId() == -1) {
                showTips("请至少选择一种类型");
                return;
            }
            // A new entity on every tap, so no value of an earlier tap is sent again.
            postTask = new PostScheduleTaskEntity();
            // Keeps the id of the task being edited, so the model treats it as an update.
            postTask.setId(timeTask.getId());
            postTask.setScheduleId(scheduleId);
            postTask.setTaskTime(run_time.getText().toString());
            // An unchosen lock pair leaves the lock status unset on the entity.
            if(lockCheckUtil.getCheckId() != -1){
                boolean isCheck = (lockCheckUtil.getCheckId() == R.id.schedule_lock);
                postTask.setLockStatus(isCheck ? "true" : "false");
            }
            if( powerCheckUtil.getCheckId() != -1){
                boolean isOpen = powerCheckUtil.getCheckId() == R.id.schedule_starting_up;
                postTask.setSwitchStatus(isOpen ? "ON" : "OFF");
                // Mode, wind and temperature are sent only when power is on and smart power is
                // off; heating status is added only for Warm.
                if (isOpen) {
                    boolean isOn = toggleButton.isChecked();
                    postTask.setSmartPowerStatus(toggleButton.isChecked() ? "true" : "false");
                    if (!isOn) {
                        String model = getModel();
                        postTask.setRunMode(getModel());
                        if ("Warm".equals(model)) {
                            postTask.setElectricHeatingStatus(electricToggle.isChecked() ? "true" : "false");
                        }
                        postTask.setWindSpeed(getWind());
                        postTask.setTempSetting(et_tmp.getText().toString());
                    }else{
                        postTask.clearOtherState();
                    }
                } else {
                    postTask.clearState();
                }
            }
            // The result comes back through updateSuccess or updateFail of this activity.
            ScheduleModel.getInstance().addOrUpdateScheduleTask(postTask,this);
        });
    }

    //处理风量模式时 不可设置温度且不可选Auto
    private void dealWindModel(boolean isWind) {
        // Wind mode cannot use Auto wind, so an Auto choice moves to Low, and the temperature is
        // pinned to wind_tmp with both buttons disabled. Leaving Wind enables them again but
        // curTmp stays 24.0 until changed.
        if (isWind) {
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
    }

    private boolean inputStrFormat(String rule) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile("^[1-3][0-9].[0-9]$");
        Matcher matcher = pattern.matcher(rule);
        return matcher.matches();
    }

    private boolean inputStr(String rule) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile("^[1-3][0-9].[0,5]$");
        Matcher matcher = pattern.matcher(rule);
        return matcher.matches();
    }
    /**
     * Maps a stored run mode to its radio id; empty or unknown values give cool. getModel is the
     * reverse mapping.
     */
    private int getModelByState(String model) {
        if(TextUtils.isEmpty(model)){
            return R.id.schedule_model_cool;
        }
        switch (model) {
            case "Cold":
                return R.id.schedule_model_cool;
            case "Warm":
                return R.id.schedule_model_hot;
            case "Dry":
                return R.id.schedule_model_humi;
            case "Wind":
                return R.id.schedule_model_wind;
            case "Auto":
                return R.id.schedule_model_auto;
            default:
                return R.id.schedule_model_cool;
        }
    }

    /**
     * Maps a stored wind speed to its radio id; empty or unknown values give low. getWind is the
     * reverse mapping.
     */
    private int getWindByState(String wind) {
        if(TextUtils.isEmpty(wind)){
            return R.id.schedule_wind_low;
        }
        switch (wind) {
            case "Low":
                return R.id.schedule_wind_low;
            case "Medium":
                return R.id.schedule_wind_middle;
            case "High":
                return R.id.schedule_wind_high;
            case "Super_wind":
                return R.id.schedule_wind_strong;
            case "Auto":
                return R.id.schedule_wind_auto;
            default:
                return R.id.schedule_wind_low;
        }
    }

    /**
     * Returns "" if no mode radio is checked.
     */
    private String getModel() {
        switch (rg_model.getCheckedRadioButtonId()) {
            case R.id.schedule_model_cool:
                return "Cold";
            case R.id.schedule_model_hot:
                return "Warm";
            case R.id.schedule_model_auto:
                return "Auto";
            case R.id.schedule_model_wind:
                return "Wind";
            case R.id.schedule_model_humi:
                return "Dry";
        }
        return "";
    }

    /**
     * Returns "" if no wind radio is checked.
     */
    private String getWind() {
        switch (rg_wind.getCheckedRadioButtonId()) {
            case R.id.schedule_wind_low:
                return "Low";
            case R.id.schedule_wind_middle:
                return "Medium";
            case R.id.schedule_wind_high:
                return "High";
            case R.id.schedule_wind_strong:
                return "Super_wind";
            case R.id.schedule_wind_auto:
                return "Auto";
        }
        return "";
    }

    private void initPick() {
        DefaultCenterDecoration centerDecoration =
                new DefaultCenterDecoration(this)
                        .setLineColor(ContextCompat.getColor(getBaseContext(), R.color.divide_bg))
                        .setLineWidth(1)
                        .setMargin(0, 0, 0, 0);
        // 24 = 时 | 分
        mTimePicker = new TimePicker.Builder(this, 24, onTimeSelectListener)
                .setRangDate(1546272000000L, 1546358400000L) //1546272000000 =》  20190101000000
                //使用自定义控件
                .dialog(new PickerDialog())
                .setSelectedDate(System.currentTimeMillis())
                //设置item decoration
                .setInterceptor((pickerView, params) -> {
                    pickerView.setVisibleItemCount(5);
                    pickerView.setTextSize(16, 16);
                    pickerView.setCenterDecoration(centerDecoration);
                    //设置滚轮选择时颜色
                    pickerView.setColor(
                            ContextCompat.getColor(getBaseContext(), R.color.text_blue_58)
                            , ContextCompat.getColor(getBaseContext(),
                                    com.galdarix.uhome.selfservicesupermarket.R.color.text_gray_c));
                })
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int type, int position, long value) {
                        // Pads single digits, so 7 becomes "07" and, for the hour column, "07时".
                        String valStr = String.valueOf(value);
                        if (value < 10) {
                            valStr = "0" + value;
                        }
                        switch (type) {
                            case 8:
                                return valStr + "时";
                            case 16:
                                return valStr + "分";
                        }
                        // Other types keep the library's default text.
                        return super.format(picker, type, position, value);
                    }
                })
                .create();
        ((PickerDialog) mTimePicker.dialog()).getTitleView().setText(getString(R.string.timing_pick_time_hint));
    }

    /**
     * Only run_time gets the pick as HH:mm; send and checkIsChange both read the time from that
     * view.
     */
    private TimePicker.OnTimeSelectListener onTimeSelectListener = (timePicker, date) -> {
        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm");
        String timeStr = timeF.format(date);
        run_time.setText(timeStr);
    };

    @Override
    public void updateSuccess(ScheduleEntity.ScheduleTask task) {
        showTips("操作成功");
        Intent intent = new Intent();
        intent.putExtra("update_task",task);
        setResult(MarketConstant.RESULT_TIME_TASK_UPDATE,intent);
        finish();
    }

    @Override
    public void updateFail(String code, String msg) {
        showTips(msg);
    }

    @Override
    public void showTips(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected boolean backPress() {
        return showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // showExitDialog returns true in both of its branches, so the activity is closed by its
        // finish() or left open by the dialog's cancel button.
        if (showExitDialog()) {
            return;
        }
        super.onBackPressed();
    }
    private boolean showExitDialog() {
        // Unchanged settings close at once; otherwise the dialog's confirm button finishes and
        // cancel keeps editing.
        if(!checkIsChange()){
            finish();
            return true;
        }
        new DialogUtils.Builder(this)
                .setTitle("提示")
                .setMessage("是否放弃保存？若放弃，定时将按照之前设置。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", view -> finish())
                .createCommonDialog()
                .show();
        return true;
    }

    /**
     * 检测数据是否有变化
     */
    private boolean checkIsChange(){
        // The snapshot uses the same rules as the update button but fills unset fields with "" and
        // the temperature with "0", so they can be compared field by field with the original task.
        PostScheduleTaskEntity newSet = new PostScheduleTaskEntity();
        copySetting(newSet);
        // Times compare as text, so "08:00" against "08:00" counts as unchanged.
        if(!TextUtils.equals(timeTask.getTaskTime(), newSet.getTaskTime()))  return true;
        // Each status field counts as unchanged when both sides are empty, or when both are equal
        // strings.
        if(TextUtils.isEmpty(timeTask.getLockStatus())){
            if(!TextUtils.isEmpty(newSet.getLockStatus()))  return true;
        }else{
            if(!timeTask.getLockStatus().equals(newSet.getLockStatus())) return true;
        }

        if(TextUtils.isEmpty(timeTask.getSwitchStatus())){
            if(!TextUtils.isEmpty(newSet.getSwitchStatus())) return true;
        }else{
            if(!timeTask.getSwitchStatus().equals(newSet.getSwitchStatus())) return true;
        }

        if(TextUtils.isEmpty(timeTask.getSmartPowerStatus())){
            if(!TextUtils.isEmpty(newSet.getSmartPowerStatus())) return true;
        }else{
            if(!timeTask.getSmartPowerStatus().equals(newSet.getSmartPowerStatus())) return true;
        }

        if(TextUtils.isEmpty(timeTask.getElectricHeatingStatus())){
            if(!TextUtils.isEmpty(newSet.getElectricHeatingStatus())) return true;
        }else{
            if(!timeTask.getElectricHeatingStatus().equals(newSet.getElectricHeatingStatus())) return true;
        }


        if(TextUtils.isEmpty(timeTask.getRunMode())){
            if(!TextUtils.isEmpty(newSet.getRunMode())) return true;
        }else{
            if(!timeTask.getRunMode().equals(newSet.getRunMode())) return true;
        }

        if(TextUtils.isEmpty(timeTask.getWindSpeed())){
            if(!TextUtils.isEmpty(newSet.getWindSpeed())) return true;
        }else{
            if(!timeTask.getWindSpeed().equals(newSet.getWindSpeed())) return true;
        }

        // An empty stored temperature matches only the snapshot's "0"; otherwise values compare as
        // numbers, so "26" and "26.0" both parse to 26.0 and count as unchanged.
        if(TextUtils.isEmpty(timeTask.getTempSetting())){
            if(!"0".equals(newSet.getTempSetting())) return true;
        }else{
            if(Float.parseFloat(timeTask.getTempSetting()) != Float.parseFloat(newSet.getTempSetting())) return true;
        }
        return false;
    }

    /**
     * Mirrors the update button's rules; where it calls clearOtherState or clearState, this writes
     * "" to the unused fields and "0" to the temperature.
     */
    private void copySetting(PostScheduleTaskEntity entity){
        entity.setTaskTime(run_time.getText().toString());
        if(lockCheckUtil.getCheckId() != -1){
            boolean isCheck = (lockCheckUtil.getCheckId() == R.id.schedule_lock);
            entity.setLockStatus(isCheck ? "true" : "false");
        }else{
           entity.setLockStatus("");
        }
        if(powerCheckUtil.getCheckId() != -1){
            boolean isOpen = powerCheckUtil.getCheckId() == R.id.schedule_starting_up;
            entity.setSwitchStatus(isOpen ? "ON" : "OFF");
            if (isOpen) {
                boolean isOn = toggleButton.isChecked();
                entity.setSmartPowerStatus(toggleButton.isChecked() ? "true" : "false");
                if (!isOn) {
                    String model = getModel();
                    entity.setRunMode(getModel());
                    if ("Warm".equals(model)) {
                        entity.setElectricHeatingStatus(electricToggle.isChecked() ? "true" : "false");
                    }else{
                        entity.setElectricHeatingStatus("");
                    }
                    entity.setWindSpeed(getWind());
                    entity.setTempSetting(et_tmp.getText().toString());
                }else{
                    // Smart power on: mode, wind, heating and temperature are treated as unset.
                    entity.setElectricHeatingStatus("");
                    entity.setRunMode("");
                    entity.setWindSpeed("");
                    entity.setTempSetting("0");
                }
            } else {
                // Power off: every setting below the switch is treated as unset.
                entity.setSmartPowerStatus("");
                entity.setElectricHeatingStatus("");
                entity.setRunMode("");
                entity.setWindSpeed("");
                entity.setTempSetting("0");
            }
        }else{
            // No power choice: the switch and every setting under it are treated as unset.
            entity.setSwitchStatus("");
            entity.setSmartPowerStatus("");
            entity.setElectricHeatingStatus("");
            entity.setRunMode("");
            entity.setWindSpeed("");
            entity.setTempSetting("0");
        }
    }
}
