/*
 * Builds one timed task from a form (run time, lock state, power state and, when powered on
 * without smart energy, mode, wind speed and temperature) and either posts it through
 * ScheduleModel or hands it back to the caller as an activity result. initUI reads the schedule
 * id, edit flag and existing task list from the intent, then finds the views, attaches listeners,
 * fills defaults and builds the time picker in that order, since the later steps use views found
 * by initView. The listeners keep the form consistent: the power and smart-energy controls show or
 * hide dependent sections, and the mode group limits the wind and temperature choices. saveTask
 * validates the form and maps the checked controls to the entity's string values.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.schedule;

import android.content.Intent;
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
import com.zalbelix.biz.cp.market_new.util.LockCheckUtil;
import com.zalbelix.biz.cp.market_new.util.PowerCheckUtil;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateTimeTaskView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;

public class CreateGroupTaskActivity extends BaseActivity implements UpdateTimeTaskView {

    private View view_state;
    private View view_time; // 运行时间区域
    private View view_other_sate; // 更多状态区域
    private RadioGroup rg_model;
    private RadioGroup rg_wind;
    private View bt_tmp_dec;// 减温
    private View bt_tmp_inc;// 增温
    private ToggleButton toggleButton; //  智慧节能状态
    private CheckBox cb_lock, cb_unlock; // 前面板锁 / 解锁
    private CheckBox cb_on, cb_off; // 开关状态
    private ToggleButton electricToggle;
    private Button bt_send;
    private RadioButton autoWindRb;

    private TextView run_time;// 运行时间
    private TextView et_tmp;// 设定温度
    private List<PostScheduleTaskEntity> timeList; // 已有任务时间
    /**
     * saveTask replaces this with a fresh entity on every save, so values from an earlier attempt
     * never carry over.
     */
    private PostScheduleTaskEntity postTask; // 提交的任务实体
    private String timeStr;
    private LockCheckUtil lockCheckUtil;
    private PowerCheckUtil powerCheckUtil;
    private View view_lock;

    // 时间选择器
    private TimePicker mTimePicker;

    // 初始值
    private float defTmp = 19; // 默认温度，也就是当前温度
    private float tmp_min = 16; // 最低温度
    private float tmp_max = 30; // 最高温度
    /**
     * 0.5 is exact in binary floating point, so repeated presses never drift; a value shows as
     * text such as "19.5" or "20.0".
     */
    private float tmp_step = 0.5f; // 步进
    /**
     * Choosing the wind mode forces this temperature and locks the temperature buttons.
     */
    private float wind_tmp = 24; // 风模式固定温度

    /**
     * This is the number shown in et_tmp; saveTask sends et_tmp's text, which the listeners keep
     * equal to it.
     */
    private float curTmp = defTmp;// 当前温度
    /**
     * Decides in saveTask whether the task is posted to the server or only returned to the calling
     * screen.
     */
    private boolean fromEdit = false;
    private int scheduleId;


    @Override
    protected void initUI() {
        // Without the extras, scheduleId is 0 and the screen behaves as not editing.
        scheduleId = getIntent().getIntExtra("scheduleId", 0);
        fromEdit = getIntent().getBooleanExtra("isEdit", false);
        // May be null when the caller passes no list; saveTask checks for that before looking for
        // a duplicate time.
        timeList = (List<PostScheduleTaskEntity>) getIntent().getSerializableExtra("time_list");
        postTask = new PostScheduleTaskEntity();
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("添加定时");
        initView();
        setListener();
        initData();
        initPick();
    }

    // 初始化控件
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
        // The two lock checkboxes are handed to a helper whose getCheckId saveTask reads, with -1
        // treated as nothing chosen; the power pair below works the same way.
        lockCheckUtil = new LockCheckUtil(cb_lock, cb_unlock);
        cb_on = findViewById(R.id.schedule_starting_up);
        cb_off = findViewById(R.id.schedule_shutdown);
        view_other_sate = findViewById(R.id.layout_yes_energy);

        powerCheckUtil = new PowerCheckUtil(cb_on, cb_off);
        view_lock = findViewById(R.id.rg_schedule_lock);
        electricToggle = findViewById(R.id.schedule_electric);

        autoWindRb = findViewById(R.id.schedule_wind_auto);// 自动风

    }

    private void initData() {
        // Electric heating stays disabled until the hot mode is picked in rg_model.
        electricToggle.setEnabled(false);
        et_tmp.setText(String.valueOf(curTmp));
        bt_send.setText("添加");
        // Starts the run time at the current clock time in 24-hour form, for example "14:07".
        timeStr = new SimpleDateFormat("HH:mm").format(new Date());
        run_time.setText(timeStr);

        // For the role value "8" the lock section is hidden, so only the power state can be
        // chosen.
        if ("8".equals(MarketPref.getRoles())) {
            view_lock.setVisibility(View.GONE);
        } else {
            view_lock.setVisibility(View.VISIBLE);
        }

    }

    /*
     * 初始化各种监听
     * */
    private void setListener() {
        // The detail section is shown only while the "on" box is checked; INVISIBLE rather than
        // GONE keeps its layout space, so the screen does not jump.
        powerCheckUtil.setListener((isOnCheck, isChecked) -> {
            if (isOnCheck) {
                view_state.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            } else {
                view_state.setVisibility(View.INVISIBLE);
            }
        });
        // Turning smart energy on hides the manual mode, wind and temperature section, matching
        // saveTask, which then skips those fields.
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                view_other_sate.setVisibility(View.INVISIBLE);

            } else {
                view_other_sate.setVisibility(View.VISIBLE);
            }
        });

        bt_tmp_dec.setOnClickListener(v -> {

            // Clamped at the lower bound: from 16.0 a press gives 15.5, which is reset to 16.0.
            curTmp -= tmp_step;

            if (curTmp < tmp_min) {
                curTmp = tmp_min;
            }
            et_tmp.setText(String.valueOf(curTmp));
        });

        bt_tmp_inc.setOnClickListener(v -> {
            // Clamped at the upper bound: from 30.0 a press gives 30.5, which is reset to 30.0.
            curTmp += tmp_step;
            if (curTmp > tmp_max) {
                curTmp = tmp_max;
            }
            et_tmp.setText(String.valueOf(curTmp));
        });


        rg_model.setOnCheckedChangeListener((group, checkedId) -> {
            // Only the hot mode allows electric heating; switching away disables the toggle but
            // leaves its checked state, which saveTask then ignores.
            if (R.id.schedule_model_hot == checkedId) {
                electricToggle.setEnabled(true);
            } else {
                electricToggle.setEnabled(false);
            }
            // In the wind mode, automatic wind is not allowed, so an automatic choice moves to
            // low, and the temperature is fixed at wind_tmp.
            if (checkedId == R.id.schedule_model_wind) {
                autoWindRb.setEnabled(false);
                if (R.id.schedule_wind_auto == rg_wind.getCheckedRadioButtonId()) {
                    rg_wind.check(R.id.schedule_wind_low);
                }
                // Leaving the wind mode later re-enables the buttons but keeps this 24.0 as the
                // starting value.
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

        // 点击执行时间
        view_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is pointed at the value derived from the displayed run time before it
                // opens, so it starts from the current choice.
                mTimePicker.setSelectedDate(CloudServerHelper.getTimestamp(run_time.getText().toString()));
                mTimePicker.show();
            }
        });

        // 点击添加
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTask();
            }
        });
    }


    private boolean inputStrFormat(String s) throws PatternSyntaxException {
        String rex = "^[1-3][0-9].[0-9]$";
        return Pattern.matches(rex, s);
    }


    private boolean inputStr(String content) throws PatternSyntaxException {
        String rex = "^[1-3][0-9].[0,5]$";
        return Pattern.matches(rex, content);
    }


    private void saveTask() {
        // At least one of the lock or power groups must be chosen, or the task would carry no
        // state to apply.
        if (lockCheckUtil.getCheckId() == -1 && powerCheckUtil.getCheckId() == -1) {
            showTips("请至少选择一种类型");
            return;
        }
        // Duplicates are found by exact string match on the HH:mm text, so "08:30" is rejected if
        // any existing task has "08:30".
        if (timeList != null && timeList.size() > 0 && checkTaskTime(run_time.getText().toString())) {
            showTips("定时任务时间不能重复");
            return;
        }
        postTask = new PostScheduleTaskEntity();
        postTask.setId(0);
        postTask.setScheduleId(scheduleId);
        postTask.setTaskTime(run_time.getText().toString());

        // Lock status is sent as the strings "true"/"false" and is left unset when no lock box is
        // checked.
        if (lockCheckUtil.getCheckId() != -1) {
            boolean isLock = lockCheckUtil.getCheckId() == R.id.schedule_lock;
            postTask.setLockStatus(isLock ? "true" : "false");

        }

        if (powerCheckUtil.getCheckId() != -1) {
            boolean isOn = powerCheckUtil.getCheckId() == R.id.schedule_starting_up;
            postTask.setSwitchStatus(isOn ? "ON" : "OFF");
            // Mode, wind and temperature are written only when powered on with smart energy off;
            // the entity's own clear methods are called in the other two cases.
            if (isOn) {
                boolean available = toggleButton.isChecked();
                postTask.setSmartPowerStatus(available ? "true" : "false");
                if (!available) {
                    String model = getModel();
                    postTask.setRunMode(model);// 运行模式
                    // Electric heating is sent only for "Warm"; if no mode is checked, getModel
                    // returns "" and nothing is added here.
                    if ("Warm".equals(model)) {// 制热
                        postTask.setElectricHeatingStatus(electricToggle.isChecked() ?
                                "true" : "false");
                    }
                    postTask.setWindSpeed(getWind());// 风速
                    postTask.setTempSetting(et_tmp.getText().toString());// 温度
                } else {
                    postTask.clearOtherState();
                }
            } else {
                postTask.clearState();
            }

        }
        if (fromEdit) {
            // 通过接口创建
            ScheduleModel.getInstance().addOrUpdateScheduleTask(postTask, this);
        } else {
            // 直接返回
            Intent intent = new Intent();
            intent.putExtra("add_task", postTask);
            setResult(MarketConstant.RESULT_TIME_TASK_ADD, intent);
            finish();
        }
    }

    /**
     * Stops at the first task whose time equals s.
     */
    private boolean checkTaskTime(String s) {
        for (PostScheduleTaskEntity t : timeList) {
            if (s.equals(t.getTaskTime())) {

                return true;
            }
        }
        return false;
    }

    /**
     * Maps the checked radio id to the mode string sent with the task; with nothing checked the id
     * matches no case and "" is returned.
     */
    private String getModel() {
        switch (rg_model.getCheckedRadioButtonId()) {
            case R.id.schedule_model_auto:// 自动
                return "Auto";
            case R.id.schedule_model_cool:// 制冷
                return "Cold";
            case R.id.schedule_model_hot:// 制热
                return "Warm";
            case R.id.schedule_model_humi:// 除湿
                return "Dry";
            case R.id.schedule_model_wind:// 送风
                return "Wind";
            default:
                return "";
        }
    }

    /**
     * Same mapping for wind speed; the wind mode's listener never leaves "Auto" selected here.
     */
    private String getWind() {
        switch (rg_wind.getCheckedRadioButtonId()) {
            case R.id.schedule_wind_auto:// 自动
                return "Auto";
            case R.id.schedule_wind_high:// 最高
                return "High";
            case R.id.schedule_wind_low:// 最低
                return "Low";
            case R.id.schedule_wind_middle:// 中
                return "Medium";
            case R.id.schedule_wind_strong:// 超强
                return "Super_wind";
            default:
                return "";
        }
    }


    private void initPick() {
        // The picker is built with type 24, the sum of the hour (8) and minute (16) types the
        // formatter below tests, and with a fixed date range, so only hour and minute columns are
        // picked; onTimeSelectListener writes the result back.
        DefaultCenterDecoration decoration = new DefaultCenterDecoration(this)
                .setLineColor(ContextCompat.getColor(getBaseContext(), R.color.divide_bg))
                .setLineWidth(1)
                .setMargin(0, 0, 0, 0);
        // 24: 时 + 分
        mTimePicker = new TimePicker.Builder(this, 24,
                onTimeSelectListener).setRangDate(1546272000000L, 1546358400000L)
                .dialog(new PickerDialog())
                .setSelectedDate(System.currentTimeMillis())
                .setInterceptor((view, params) -> {
                    // Styles each wheel: five visible rows, the shared centre divider and
                    // selected/unselected colours.
                    view.setVisibleItemCount(5);
                    view.setTextSize(16, 16);
                    view.setCenterDecoration(decoration);
                    view.setColor(ContextCompat.getColor(getBaseContext(), R.color.text_blue_58),
                            ContextCompat.getColor(getBaseContext(),
                                    com.galdarix.uhome.selfservicesupermarket.R.color.text_gray_c));
                }).setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker timePicker, int type, int position,
                                               long value) {
                        String text = String.valueOf(value);
                        // Pads single digits so columns line up, for example 7 becomes "07" and
                        // shows as "07时".
                        if (value < 10) {
                            text = "0" + value;
                        }

                        if (type == 8) {// 时
                            return text + "时";
                        } else if (type == 16) {// 分
                            return text + "分";
                        }

                        // Any other column type falls back to the library's default text.
                        return super.format(timePicker, type, position, value);
                    }
                })
                .create();
        ((PickerDialog) mTimePicker.dialog()).getTitleView().setText(getString(R.string.timing_pick_time_hint));
    }


    /**
     * As a field initializer this runs at construction, before initUI calls initPick, so the
     * builder never receives a null listener.
     */
    private TimePicker.OnTimeSelectListener onTimeSelectListener = (picker, date) -> {
        // Only hour and minute are kept; the date part of the picked value is dropped.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String dateString = format.format(date);
        run_time.setText(dateString);
    };


    @Override
    public void updateSuccess(ScheduleEntity.ScheduleTask scheduleTask) {
        showTips("定时创建成功");
        Intent intent = new Intent();
        intent.putExtra("add_task", scheduleTask);
        setResult(MarketConstant.RESULT_TIME_TASK_ADD, intent);
        finish();
    }

    @Override
    public void updateFail(String code, String msg) {
        // The failure message from the model is shown and the screen stays open so the user can
        // retry.
        showTips(msg);
    }


    @Override
    public void showTips(String tips) {
        ToastUtils.showShort(tips);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_group_control;
    }
}
