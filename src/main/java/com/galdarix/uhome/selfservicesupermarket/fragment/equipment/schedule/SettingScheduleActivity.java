/*
 * Edits one scheduled power-on or power-off timer and sends it to a presenter for saving. initView
 * reads ruleId and timerId from the Intent, where a timerId of "-1" means a new timer, then wires
 * the views and loads the existing timer through the presenter. The presenter calls back
 * setRuleDetail, which fills the radio buttons, toggle and temperature field from a ScheduleBean.
 * On save, onClick reads those same widgets into a RegisterEntity with the matching "Y"/"N" and
 * two-digit codes. Temperature edits are kept within 16 to 30 in steps of 0.5.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.SoftKeyboardStateHelper;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.galdarix.uhome.selfservicesupermarket.util.widget.MyRadioButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设置定时
 */

public class SettingScheduleActivity extends BaseActivity implements ScheduleContract.View, View.OnClickListener {

    /**
     * Holds the settings that apply only when the timer turns the unit on; it is hidden whenever
     * the shutdown radio is checked.
     */
    private LinearLayout mLayoutClickDown;
    /**
     * 添加定时or编辑定时
     */
    private AppCompatTextView mMainTitle;
    /**
     * 保存定时
     */
    private TextView mScheduleSave;
    /**
     * 定时执行
     */
    private RadioButton mScheduleStartingUp;
    /**
     * 不执行
     */
    private RadioButton mScheduleShutdown;
    /**
     * 执行时间
     */
    private TextView mScheduleExecuteTime;
    /**
     * 选择执行时间
     */
    private RelativeLayout mLayoutScheduleExecuteTime;
    /**
     * 节能
     */
    private ToggleButton mScheduleEnergy;
    /**
     * 制冷
     */
    private MyRadioButton mScheduleModelCool;
    /**
     * 制热
     */
    private MyRadioButton mScheduleModelHot;
    /**
     * 除湿
     */
    private MyRadioButton mScheduleModelHumi;
    /**
     * 送风
     */
    private MyRadioButton mScheduleModelWind;
    /**
     * 自动
     */
    private MyRadioButton mScheduleModelAuto;
    /**
     * 定时模式RadioGroup
     */
    private RadioGroup mRgScheduleModel;
    /**
     * 低风
     */
    private MyRadioButton mScheduleWindLow;
    /**
     * 稍低风
     */
    private MyRadioButton mScheduleWindMiddle;
    /**
     * 中低风
     */
    private MyRadioButton mScheduleWindHigh;
    /**
     * 自动风
     */
    private MyRadioButton mScheduleWindAuto;
    /**
     * 强劲风
     */
    private MyRadioButton mScheduleWindStrong;
    /**
     * 减温度
     */
    private ImageView mScheduleTemReduce;
    /**
     * 设置温度
     */
    private EditText mScheduleTem;
    /**
     * 增加温度
     */
    private ImageView mScheduleTemAdd;


    //策略ID
    private String ruleId = "";

    //定时ID
    private String timerId = "";
    /**
     * Shown when the energy toggle is off, so mode, wind speed and temperature can be picked; it
     * is the opposite of mLayoutNoEnergy.
     */
    private LinearLayout mLayoutYesEnergy;
    /**
     * Shown only while the energy toggle is on, in place of the mode, wind and temperature
     * controls.
     */
    private LinearLayout mLayoutNoEnergy;
    /**
     * Its listener keeps mLayoutClickDown in step with the execute/shutdown choice when the user
     * taps.
     */
    private RadioGroup mRgScheduleOnOff;
    /**
     * Assigned only in setPresenter; initView and the save path call it, so it must be set before
     * those run.
     */
    private ScheduleContract.Present mPresent;

    /**
     * The layout must be set before initView, because initView looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_schedule);
        initView();
    }

    /**
     * Stores the presenter that later fetches the timer detail and saves the timer.
     */
    @Override
    public void setPresenter(ScheduleContract.Present presenter) {
        this.mPresent = presenter;
    }

    /**
     * Left empty; this screen shows a single timer, not a list.
     */
    @Override
    public void setRuleDetailList(List<ScheduleBean> result) {

    }

    /**
     * Left empty; the rule id comes from the Intent instead.
     */
    @Override
    public void setRuleId(String result) {

    }

    /**
     * Fills the form from a loaded timer and does nothing on a null bean. A power-on timer shows
     * the extra settings, and a power-off timer hides them.
     */
    @Override
    public void setRuleDetail(ScheduleBean scheduleBean) {

        if (scheduleBean != null) {

            // Overwrites the current-time default that initView wrote.
            mScheduleExecuteTime.setText(scheduleBean.getTime());

            // 定时执行,Y定时开机 其他定时关机
            if (scheduleBean.getPowerOn().equals("Y")) {
                mScheduleStartingUp.setChecked(true);

                // Set here as well as by the radio group listener, so the layout is correct even
                // if the listener does not fire for this call.
                mLayoutClickDown.setVisibility(View.VISIBLE);

                //是否节能模式 Y是 N否
                if (scheduleBean.getIsSelfMode().equals("Y")) {
                    // In energy mode the bean's mode, wind and temperature are not applied, so
                    // those widgets keep their previous state.
                    mScheduleEnergy.setChecked(true);
                    mLayoutYesEnergy.setVisibility(View.GONE);
                    mLayoutNoEnergy.setVisibility(View.VISIBLE);
                } else {

                    mLayoutYesEnergy.setVisibility(View.VISIBLE);
                    mLayoutNoEnergy.setVisibility(View.GONE);

                    // 模式,3 制冷；4 制热，制冷和制热工作的时候，才可调整温度；
                    //5 送风；6 除湿；7 自动
                    switch (scheduleBean.getMode()) {
                        // Only the codes "03" to "07" are mapped; any other mode code leaves the
                        // current mode selection as it is.
                        case "03":
                            mScheduleModelCool.setChecked(true);
                            break;
                        case "04":
                            mScheduleModelHot.setChecked(true);
                            break;
                        case "05":
                            mScheduleModelWind.setChecked(true);
                            break;
                        case "06":
                            mScheduleModelHumi.setChecked(true);
                            break;
                        case "07":
                            mScheduleModelAuto.setChecked(true);
                            break;
                    }
                    //风速,1低；2中低；3中高；4强劲；5自动；
                    switch (scheduleBean.getWindMode()) {
                        // Codes "01" to "05" match the order used when saving, so a loaded timer
                        // saves back unchanged; any other code changes nothing.
                        case "01":
                            mScheduleWindLow.setChecked(true);
                            break;
                        case "02":
                            mScheduleWindMiddle.setChecked(true);
                            break;
                        case "03":
                            mScheduleWindHigh.setChecked(true);
                            break;
                        case "04":
                            mScheduleWindStrong.setChecked(true);
                            break;
                        case "05":
                            mScheduleWindAuto.setChecked(true);
                            break;
                    }
                    // Temperature is restored only in the non-energy branch, which mirrors the
                    // save path, where it is sent only then.
                    mScheduleTem.setText(scheduleBean.getTemperature());
                }
            } else {
                mScheduleShutdown.setChecked(true);
                mLayoutClickDown.setVisibility(View.GONE);
            }

            // Moves the cursor to the end of whatever text the field now holds, including text
            // left from earlier.
            mScheduleTem.setSelection(mScheduleTem.getText().length());
        }
    }

    /**
     * Reads the Intent, builds the presenter, binds the views and their listeners, then either
     * requests the existing timer or keeps the default time of now.
     */
    private void initView() {
        // A timerId of "-1" marks add mode; every other value is treated as the id of an existing
        // timer to edit and update.
        ruleId = getIntent().getStringExtra("ruleId");
        timerId = getIntent().getStringExtra("timerId");

        // The result is not kept here; mPresent is filled through setPresenter.
        new SchedulePresent(this, this);

        mMainTitle = findViewById(R.id.main_title);
        // The save action uses the shared title-bar view with id wlan_refresh; onClick matches
        // that same id to save.
        mScheduleSave = findViewById(R.id.wlan_refresh);
        findViewById(R.id.main_back).setOnClickListener(this);
        mScheduleSave.setOnClickListener(this);

        //定时执行
        mScheduleStartingUp = findViewById(R.id.schedule_starting_up);
        //不执行
        mScheduleShutdown = findViewById(R.id.schedule_shutdown);


        //执行时间
        mScheduleExecuteTime = findViewById(R.id.schedule_execute_time);
        mLayoutScheduleExecuteTime = findViewById(R.id.layout_schedule_execute_time);
        mLayoutScheduleExecuteTime.setOnClickListener(this);

        //节能
        mScheduleEnergy = findViewById(R.id.schedule_energy);
        mScheduleEnergy.setOnClickListener(this);

        //制冷
        mScheduleModelCool = findViewById(R.id.schedule_model_cool);
        //制热
        mScheduleModelHot = findViewById(R.id.schedule_model_hot);
        //除湿
        mScheduleModelHumi = findViewById(R.id.schedule_model_humi);
        //送风
        mScheduleModelWind = findViewById(R.id.schedule_model_wind);
        //自动
        mScheduleModelAuto = findViewById(R.id.schedule_model_auto);

        mRgScheduleModel = findViewById(R.id.rg_schedule_model);

        //低风
        mScheduleWindLow = findViewById(R.id.schedule_wind_low);
        //稍低风
        mScheduleWindMiddle = findViewById(R.id.schedule_wind_middle);
        //中低风
        mScheduleWindHigh = findViewById(R.id.schedule_wind_high);
        //强劲风
        mScheduleWindStrong = findViewById(R.id.schedule_wind_strong);
        //自动风
        mScheduleWindAuto = findViewById(R.id.schedule_wind_auto);

        // Every wind button starts with the normal icon at a fixed size; choosing a mode later
        // swaps in the other icon for the wind speeds that mode disables.
        setTopDrawable(mScheduleWindLow, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindMiddle, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindHigh, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindStrong, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);

        //减温度
        mScheduleTemReduce = findViewById(R.id.schedule_tem_reduce);
        mScheduleTemReduce.setOnClickListener(this);

        //设置温度
        mScheduleTem = findViewById(R.id.schedule_tem);

        //加温度
        mScheduleTemAdd = findViewById(R.id.schedule_tem_add);
        mScheduleTemAdd.setOnClickListener(this);

        // Enforces the temperature range when the keyboard's done key is pressed, in addition to
        // the keyboard-closed check below.
        mScheduleTem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //this setOnEditorActionListener belong to the edittext
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("键盘---->", "显示" + actionId);
                // Only the done action validates the input, but the keyboard is hidden for any
                // action. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String str = v.getText().toString().trim();
                    //用来判断输入框是不是整数
                    if (Util.inputStr(str)) {
                        // Both checks test the original text, so only one can fire. For example,
                        // "12" becomes "16.0" with a toast, and "35" becomes "30.0"; text that
                        // Util.inputStr rejects is reset to "16.0" without a toast.
                        if (Double.parseDouble(str) < 16) {
                            mScheduleTem.setText("16.0");
                            ActivityUtils.toast(SettingScheduleActivity.this, "温度不能小于16");
                        }
                        if (Double.parseDouble(str) > 30) {
                            mScheduleTem.setText("30.0");
                            ActivityUtils.toast(SettingScheduleActivity.this, "温度不能大于30");
                        }
                    } else {
                        mScheduleTem.setText("16.0");
                    }

                }
                // Sends the keyboard toggle for every editor action, not only for done.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        // The same "-1" test picks the title and button label here, the back dialog wording, and
        // the opt code on save.
        if (timerId.equals("-1")) {
            mMainTitle.setText("添加定时");
            mScheduleSave.setText("确定");
        } else {
            mMainTitle.setText("编辑定时");
            mScheduleSave.setText("更新");
        }

        //节能
        mLayoutYesEnergy = findViewById(R.id.layout_yes_energy);
        mLayoutNoEnergy = findViewById(R.id.layout_no_energy);

        //非定时执行布局展示与否
        mLayoutClickDown = findViewById(R.id.layout_click_down);

        //定时执行 RadioGroup
        mRgScheduleOnOff = findViewById(R.id.rg_schedule_on_off);
        // Only the shutdown radio hides the extra settings; any other checked id shows them.
        mRgScheduleOnOff.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.schedule_shutdown) {
                    mLayoutClickDown.setVisibility(View.GONE);
                } else {
                    mLayoutClickDown.setVisibility(View.VISIBLE);
                }
            }
        });

        // Makes the title-bar action visible, since it is used here as the save button.
        mScheduleSave.setVisibility(View.VISIBLE);

        // In edit mode the detail is requested by the timer id; the reply arrives in setRuleDetail
        // and overwrites the defaults set below.
        if (!timerId.equals("-1")) {
            mPresent.getRuleDetailById("selfsupermarket/schedule/getTimerById", timerId);
        }

        //添加监听
        mScheduleModelCool.setOnClickListener(this);
        mScheduleModelHot.setOnClickListener(this);
        mScheduleModelHumi.setOnClickListener(this);
        mScheduleModelWind.setOnClickListener(this);
        mScheduleModelAuto.setOnClickListener(this);

        LinearLayout activityRoot = findViewById(R.id.activityRoot);

        // Runs the range check whenever the keyboard closes, so a value typed without pressing
        // done is still corrected.
        SoftKeyboardStateHelper keyboardStateHelper = new SoftKeyboardStateHelper(activityRoot);
        keyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                Log.e("--->", "显示");
            }

            @Override
            public void onSoftKeyboardClosed() {

                // Same rules as the done-key handler: values under 16 become "16.0", values over
                // 30 become "30.0", and rejected text becomes "16.0".
                String str = mScheduleTem.getText().toString().trim();
                //用来判断输入框是不是整数
                if (Util.inputStr(str)) {
                    if (Double.parseDouble(str) < 16) {
                        mScheduleTem.setText("16.0");
                        ActivityUtils.toast(SettingScheduleActivity.this, "温度不能小于16");
                    }
                    if (Double.parseDouble(str) > 30) {
                        mScheduleTem.setText("30.0");
                        ActivityUtils.toast(SettingScheduleActivity.this, "温度不能大于30");
                    }
                } else {
                    mScheduleTem.setText("16.0");
                }

            }
        });

        // Puts the cursor after whatever text the layout set in the field at start.
        mScheduleTem.setSelection(mScheduleTem.getText().length());

        // The default execute time is the current time, zero-padded to HH:mm; for example 9:05 is
        // shown as "09:05".
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);

        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);

        mScheduleExecuteTime.setText(hourStr + ":" + minuteStr);

    }


    /**
     * Handles back, save, time picking, the energy toggle, the temperature steps and the mode
     * choices, each matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back: //返回
                // Asks before leaving; the wording depends on whether the timer is new or being
                // edited.
                if (timerId.equals("-1")) {
                    exit("是否放弃保存?若放弃，定时将按照之前设置提醒。");
                } else {
                    exit("是否放弃更新?若放弃，定时将按照之前设置提醒。");
                }
                break;
            case R.id.wlan_refresh://保存定时

                // Both values are read once and trimmed; the time is sent just as the time text
                // view shows it.
                String executeTime = mScheduleExecuteTime.getText().toString().trim();
                String tem = mScheduleTem.getText().toString().trim();

                // An empty field resets to "16" and stops the save, so the user must press save
                // again.
                if (TextUtils.isEmpty(tem)) {
                    ToastUtils.showShort("请输入温度");
                    mScheduleTem.setText("16");
                    return;
                }
                // Float.parseFloat below relies on this check having accepted the text.
                if (!Util.isValidTem(tem)) {
                    ToastUtils.showShort("设定温度无效");
                    mScheduleTem.setText("16");
                    return;
                }

                RegisterEntity registerEntity = new RegisterEntity();

                // ruleId is always sent, but the timer id is sent only when editing an existing
                // timer.
                registerEntity.setRuleId(ruleId);
                if (!timerId.equals("-1")) {
                    registerEntity.setId(timerId);
                }
                registerEntity.setTime(executeTime);
                // With the execute radio checked, the entity records power-on plus either the
                // energy flag alone or the full mode, wind and temperature.
                if (mScheduleStartingUp.isChecked()) {
                    // 通电后执行模式,Y定开 N定关
                    registerEntity.setPowerOn("Y");
                    //是否是伴学模式 Y是 N否
                    if (mScheduleEnergy.isChecked()) {
                        //伴学模式
                        registerEntity.setIsSelfMode("Y");
                    } else {
                        //否
                        registerEntity.setIsSelfMode("N");
                        // In the non-energy branch, electric heating is always sent as "N".
                        registerEntity.setElectricHeating("N");

                        // 模式,3 制冷；4 制热，制冷和制热工作的时候，才可调整温度；
                        //5 送风；6 除湿；7 自动
                        if (mScheduleModelCool.isChecked()) {
                            // The codes follow setRuleDetail: cool "03", hot "04", wind "05",
                            // humidity "06", auto "07". If no mode is checked, no mode is set.
                            registerEntity.setMode("03");
                        } else if (mScheduleModelHot.isChecked()) {
                            registerEntity.setMode("04");
                        } else if (mScheduleModelWind.isChecked()) {
                            registerEntity.setMode("05");
                        } else if (mScheduleModelHumi.isChecked()) {
                            registerEntity.setMode("06");
                        } else if (mScheduleModelAuto.isChecked()) {
                            registerEntity.setMode("07");
                        }


                        //风速,1低；2中低；3中高；4强劲；5自动；
                        if (mScheduleWindLow.isChecked()) {
                            // Wind codes follow setRuleDetail: low "01", middle "02", high "03",
                            // strong "04", auto "05".
                            registerEntity.setWindMode("01");
                        } else if (mScheduleWindMiddle.isChecked()) {
                            registerEntity.setWindMode("02");
                        } else if (mScheduleWindHigh.isChecked()) {
                            registerEntity.setWindMode("03");
                        } else if (mScheduleWindStrong.isChecked()) {
                            registerEntity.setWindMode("04");
                        } else if (mScheduleWindAuto.isChecked()) {
                            registerEntity.setWindMode("05");
                        }

                        // The temperature is sent only in this branch; energy-mode and power-off
                        // timers carry no temperature.
                        registerEntity.setTemperature(Float.parseFloat(tem));
                    }
                }
                // A power-off timer carries only the time, the ids and the power flag; the mode
                // fields stay unset.
                if (mScheduleShutdown.isChecked()) {
                    registerEntity.setPowerOn("N");
                }

                //opt:0增加 ，opt：1修改
                registerEntity.setOpt(timerId.equals("-1") ? "0" : "1");

                // Logs the full JSON request body before sending.
                Log.e("....", GsonUtil.gsonString(registerEntity));
                // The same endpoint handles both add and update; opt tells them apart.
                mPresent.saveAndDeleteTiming(registerEntity, "selfsupermarket/schedule/saveTiming");

                break;
            // The picker returns a Date, and getTime keeps only the hour and minute.
            case R.id.layout_schedule_execute_time:
                //选择执行时间
                new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen time replaces the text that save reads later.
                        mScheduleExecuteTime.setText(getTime(date));
                    }
                }).setType(new boolean[]{false, false, false, true, true, false}).build().show();
                break;

            // By the time this click handler runs, the toggle has already flipped, so isChecked
            // gives the new state.
            case R.id.schedule_energy:
                //节能

                if (mScheduleEnergy.isChecked()) {
                    mLayoutYesEnergy.setVisibility(View.GONE);
                    mLayoutNoEnergy.setVisibility(View.VISIBLE);
                } else {
                    mLayoutYesEnergy.setVisibility(View.VISIBLE);
                    mLayoutNoEnergy.setVisibility(View.GONE);
                }
                break;
            case R.id.schedule_tem_reduce:
                //减温度
                String str = mScheduleTem.getText().toString();

                if (Util.inputStr(str)) {
                    // Steps down by 0.5. For example, "25.5" becomes 25.0 and shows as "25.0",
                    // while "16.0" would give 15.5 and is refused with a toast, leaving the field
                    // unchanged.
                    double reduced = Double.valueOf(str) - 0.5;
                    if (reduced < 16) {
                        ActivityUtils.toast(this, "温度不能再减了");
                        return;
                    }
                    // Appending to an empty string writes the double's own text, so whole values
                    // show a trailing ".0".
                    mScheduleTem.setText(reduced + "");
                    mScheduleTem.setSelection(mScheduleTem.getText().length());
                } else {
                    ActivityUtils.toast(this, "温度输入不合法");
                }
                break;

            case R.id.schedule_tem_add:
                //加温度
                String s = mScheduleTem.getText().toString();

                if (Util.inputStr(s)) {
                    // Steps up by 0.5. For example, "29.5" becomes "30.0", while "30.0" would give
                    // 30.5 and is refused.
                    double added = Double.valueOf(s) + 0.5;
                    if (added > 30) {
                        ActivityUtils.toast(this, "温度不能再加了");
                        return;
                    }
                    mScheduleTem.setText(added + "");
                    mScheduleTem.setSelection(mScheduleTem.getText().length());
                } else {
                    ActivityUtils.toast(this, "温度输入不合法");
                }
                break;

            // Each mode click resets the wind speed to low, so the selected wind is always one the
            // mode still allows; cool and hot allow all five speeds.
            case R.id.schedule_model_cool:
                //制冷

                mScheduleWindLow.setChecked(true);

                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);

                mScheduleWindStrong.setClickable(true);
                setTopDrawable(mScheduleWindStrong, R.drawable.drawable_wind_model);
                break;

            case R.id.schedule_model_hot:
                //制热

                mScheduleWindLow.setChecked(true);

                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);

                mScheduleWindStrong.setClickable(true);
                setTopDrawable(mScheduleWindStrong, R.drawable.drawable_wind_model);
                break;

            case R.id.schedule_model_humi:
                //除湿

                mScheduleWindLow.setChecked(true);
                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);

                // Humidity mode allows auto wind but not strong; strong is made unclickable and
                // shows the other icon.
                mScheduleWindStrong.setClickable(false);
                setTopDrawable(mScheduleWindStrong, R.mipmap.day_slip_hui);
                break;

            case R.id.schedule_model_wind:
                //送风

                mScheduleWindLow.setChecked(true);
                // Wind mode disables both strong and auto wind, leaving low, middle and high.
                mScheduleWindStrong.setClickable(false);
                mScheduleWindAuto.setClickable(false);
                setTopDrawable(mScheduleWindStrong, R.mipmap.day_slip_hui);
                setTopDrawable(mScheduleWindAuto, R.mipmap.day_slip_hui);
                break;
            case R.id.schedule_model_auto:
                //自动

                mScheduleWindLow.setChecked(true);

                // Auto mode allows auto wind but disables strong wind.
                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);

                mScheduleWindStrong.setClickable(false);
                setTopDrawable(mScheduleWindStrong, R.mipmap.day_slip_hui);

                break;
        }
    }

    /**
     * Formats the picked date as 24-hour "HH:mm", the same form initView uses for the default
     * time.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }


    private void setTopDrawable(RadioButton radioButton, int resId) {
        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to 65 by
        // 65 pixels first; without them the icon would have no size.
        Drawable drawableTop = ContextCompat.getDrawable(this, resId);
        //左上右下
        drawableTop.setBounds(0, 0, 65, 65);
        radioButton.setCompoundDrawables(null, drawableTop, null, null);
    }

    /**
     * The back key opens the same confirm dialog as the title-bar back button; every other key
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timerId.equals("-1")) {
                exit("是否放弃保存?若放弃，定时将按照之前设置提醒。");
            } else {
                exit("是否放弃更新?若放弃，定时将按照之前设置提醒。");
            }
            // The superclass is not called for back, so the activity stays open unless the
            // dialog's confirm button finishes it.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Shows a confirm dialog with the given message; confirming closes the screen without saving,
     * and cancelling only dismisses the dialog.
     */
    private void exit(String msg) {
        new AlertDialog(this).builder().setTitle(
                "提示").setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the activity without saving; the entity is built and sent only
                        // from the save click.
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
