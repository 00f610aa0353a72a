/*
 * Lets the user add or edit one timed power rule for an air-conditioning unit: power on or off, an
 * execution time, and either energy-saving mode or an explicit mode, fan speed and temperature.
 * The intent extras decide between add mode ("-1" timerId) and edit mode. In edit mode the
 * presenter fetches the stored timer and calls back setRuleDetail to fill the controls. Saving
 * reads the controls into a RegisterEntity and hands it to the presenter. Temperature is clamped
 * to 16–30 in three places: the keyboard Done action, the keyboard closing, and the ±0.5 buttons.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group;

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
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.SchedulePresent;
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
 * Title: SettingScheduleGroupActivity
 * Description:定时的添加，编辑，分为自节能和非自节能
 */
public class SettingScheduleGroupActivity extends BaseActivity implements ScheduleContract.View, View.OnClickListener {

    /**
     * Assigned only through setPresenter; initView calls getRuleDetailById and onClick calls
     * saveAndDeleteTiming on it, so it must be set once the SchedulePresent constructor returns.
     */
    private ScheduleContract.Present mPresent;
    private AppCompatTextView mMainTitle;
    private TextView mScheduleSave;
    private RadioButton mScheduleStartingUp, mScheduleShutdown;
    private TextView mScheduleExecuteTime;
    private ToggleButton mScheduleEnergy;
    private MyRadioButton mScheduleModelCool, mScheduleModelHot, mScheduleModelHumi, mScheduleModelWind, mScheduleModelAuto;
    private MyRadioButton mScheduleWindLow, mScheduleWindMiddle, mScheduleWindHigh, mScheduleWindStrong, mScheduleWindAuto;
    private EditText mScheduleTem;
    private ImageView mScheduleTemReduce, mScheduleTemAdd;
    private LinearLayout mLayoutYesEnergy, mLayoutNoEnergy, mLayoutClickDown;
    private RadioGroup mRgScheduleModel, mRgScheduleOnOff;
    private RelativeLayout mLayoutScheduleExecuteTime;
    /**
     * Rule this timer belongs to, read from the intent and copied unchanged into every saved
     * RegisterEntity.
     */
    private String ruleId = "";
    /**
     * "-1" marks a new timer; any other value, including null from a missing extra, is treated as
     * the id of an existing timer to edit.
     */
    private String timerId = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_schedule);
        // All view lookup, listener wiring and the optional detail request happen in initView,
        // after the layout is inflated.
        initView();
    }

    /**
     * Left empty; this screen only uses the single-timer callback.
     */
    @Override
    public void setRuleDetailList(List<ScheduleBean> value) {

    }

    /**
     * Presenter callback that copies a stored timer into the controls. Mode codes 03–07 and wind
     * codes 01–05 match the codes onClick writes when saving, so a loaded timer saves back
     * unchanged. A null value leaves the controls as initView set them.
     */
    @Override
    public void setRuleDetail(ScheduleBean value) {
        if (value != null) {
            mScheduleExecuteTime.setText(value.getTime());
            // Only "Y" counts as power on. Any other value checks the shutdown button and hides
            // the settings under mLayoutClickDown.
            if (value.getPowerOn().equals("Y")) {
                mScheduleStartingUp.setChecked(true);
                mLayoutClickDown.setVisibility(View.VISIBLE);
                // Energy-saving timers store no mode, wind or temperature, so those fields are
                // only read in the else branch. The layout pairing matches the schedule_energy
                // toggle in onClick.
                if (value.getIsSelfMode().equals("Y")) {
                    mScheduleEnergy.setChecked(true);
                    mLayoutYesEnergy.setVisibility(View.GONE);
                    mLayoutNoEnergy.setVisibility(View.VISIBLE);
                } else {
                    mLayoutYesEnergy.setVisibility(View.VISIBLE);
                    mLayoutNoEnergy.setVisibility(View.GONE);
                    // For example, a stored mode "04" checks the heat button. An unknown code
                    // leaves whatever mode was already checked.
                    switch (value.getMode()) {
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
                        default:
                            break;
                    }
                    // For example, "03" checks the high-wind button; unknown codes change nothing.
                    switch (value.getWindMode()) {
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
                        default:
                            break;
                    }
                    mScheduleTem.setText(value.getTemperature());
                }
            } else {
                mScheduleShutdown.setChecked(true);
                mLayoutClickDown.setVisibility(View.GONE);
            }

            // Moves the cursor after the last character of the temperature text, whichever branch
            // ran.
            mScheduleTem.setSelection(mScheduleTem.getText().length());

        }

    }

    /**
     * 视图初始化
     */
    private void initView() {
        //上一个页面传递的数据
        ruleId = getIntent().getStringExtra("ruleId");
        // getStringExtra returns null when the extra is absent, which replaces the "" initial
        // values.
        timerId = getIntent().getStringExtra("timerId");

        // The presenter is created for its side effect. It is kept in mPresent only through the
        // setPresenter callback.
        new SchedulePresent(this, this);
        mMainTitle = findViewById(R.id.main_title);
        // The save action uses the view with id wlan_refresh. onClick dispatches on that id.
        mScheduleSave = findViewById(R.id.wlan_refresh);
        findViewById(R.id.main_back).setOnClickListener(this);
        mScheduleSave.setOnClickListener(this);
        mScheduleStartingUp = findViewById(R.id.schedule_starting_up);
        mScheduleShutdown = findViewById(R.id.schedule_shutdown);
        mScheduleExecuteTime = findViewById(R.id.schedule_execute_time);
        mLayoutScheduleExecuteTime = findViewById(R.id.layout_schedule_execute_time);
        mLayoutScheduleExecuteTime.setOnClickListener(this);
        mScheduleEnergy = findViewById(R.id.schedule_energy);
        mScheduleEnergy.setOnClickListener(this);

        mScheduleModelCool = findViewById(R.id.schedule_model_cool);
        mScheduleModelHot = findViewById(R.id.schedule_model_hot);
        mScheduleModelHumi = findViewById(R.id.schedule_model_humi);
        mScheduleModelWind = findViewById(R.id.schedule_model_wind);
        mScheduleModelAuto = findViewById(R.id.schedule_model_auto);
        mRgScheduleModel = (RadioGroup) findViewById(R.id.rg_schedule_model);

        mScheduleWindLow = findViewById(R.id.schedule_wind_low);
        mScheduleWindMiddle = findViewById(R.id.schedule_wind_middle);
        mScheduleWindHigh = findViewById(R.id.schedule_wind_high);
        mScheduleWindStrong = findViewById(R.id.schedule_wind_strong);
        mScheduleWindAuto = findViewById(R.id.schedule_wind_auto);
        // Sets the same top icon on all five wind buttons. The mode handlers in onClick later swap
        // some of them for a grey icon.
        setTopDrawable(mScheduleWindLow, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindMiddle, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindHigh, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindStrong, R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);

        mScheduleTemReduce = findViewById(R.id.schedule_tem_reduce);
        mScheduleTemReduce.setOnClickListener(this);
        mScheduleTem = findViewById(R.id.schedule_tem);
        mScheduleTemAdd = findViewById(R.id.schedule_tem_add);
        mScheduleTemAdd.setOnClickListener(this);
        // Clamps the typed temperature when the keyboard's Done action fires, then hides the
        // keyboard for any action.
        mScheduleTem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("键盘---->", "显示" + actionId);
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    String tem = v.getText().toString().trim();
                    if (Util.inputStr(tem)) {
                        // Both checks compare the originally typed value, so at most one applies.
                        // For example, "12" becomes "16.0" with a toast and "35" becomes "30.0".
                        // Text that Util.inputStr rejects is reset to "16.0" silently.
                        if (Double.parseDouble(tem) < 16) {
                            mScheduleTem.setText("16.0");
                            ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度不能小于16");
                        }
                        if (Double.parseDouble(tem) > 30) {
                            mScheduleTem.setText("30.0");
                            ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度不能大于30");
                        }
                    } else {
                        mScheduleTem.setText("16.0");
                    }

                }
                // Runs for every editor action, not only Done. Returning false leaves the default
                // IME handling in place.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        // Title and save-button text reflect add versus edit mode. The same test later picks the
        // request, the save opt code and the exit message.
        if ("-1".equals(timerId)) {
            mMainTitle.setText("添加定时");
            mScheduleSave.setText("确定");
        } else {
            mMainTitle.setText("编辑定时");
            mScheduleSave.setText("更新");
        }
        mLayoutYesEnergy = findViewById(R.id.layout_yes_energy);
        mLayoutNoEnergy = findViewById(R.id.layout_no_energy);
        mLayoutClickDown = findViewById(R.id.layout_click_down);
        mRgScheduleOnOff = (RadioGroup) findViewById(R.id.rg_schedule_on_off);
        // Hides the detailed settings block when shutdown is chosen and shows it otherwise.
        // setRuleDetail sets the same visibility directly when loading.
        mRgScheduleOnOff.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.schedule_shutdown) {
                    //关闭
                    mLayoutClickDown.setVisibility(View.GONE);
                } else {
                    //开机
                    mLayoutClickDown.setVisibility(View.VISIBLE);
                }
            }
        });

        mScheduleSave.setVisibility(View.VISIBLE);
        // Only existing timers are fetched; a new timer starts from the layout's defaults.
        if (!"-1".equals(timerId)) {
            mPresent.getRuleDetailById("selfsupermarket/schedule/getTimerById", timerId);
        }

        // Mode buttons go through onClick so that each mode can restrict which wind speeds are
        // selectable.
        mScheduleModelCool.setOnClickListener(this);
        mScheduleModelHot.setOnClickListener(this);
        mScheduleModelHumi.setOnClickListener(this);
        mScheduleModelWind.setOnClickListener(this);
        mScheduleModelAuto.setOnClickListener(this);

        //键盘收起时校验温度
        LinearLayout root = (LinearLayout) findViewById(R.id.activityRoot);
        // Repeats the Done-action clamp when the keyboard is dismissed any other way, such as the
        // back key. A value can therefore not stay outside 16–30 after editing ends.
        new SoftKeyboardStateHelper(root).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                Log.e("--->", "显示");

            }

            @Override
            public void onSoftKeyboardClosed() {

                String tem = mScheduleTem.getText().toString().trim();
                if (Util.inputStr(tem)) {
                    if (Double.parseDouble(tem) < 16) {
                        mScheduleTem.setText("16.0");
                        ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度不能小于16");
                    }
                    if (Double.parseDouble(tem) > 30) {
                        mScheduleTem.setText("30.0");
                        ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度不能大于30");
                    }
                } else {
                    mScheduleTem.setText("16.0");
                }
            }
        });
        // Places the cursor at the end of whatever text the layout preset in the temperature
        // field.
        mScheduleTem.setSelection(mScheduleTem.getText().length());

        // Fills in the current time zero-padded to HH:mm, for example 9:05 becomes "09:05". The
        // time picker or a loaded detail later replaces it.
        Calendar curDate = Calendar.getInstance();
        int curHour = curDate.get(Calendar.HOUR_OF_DAY);
        int curMinute = curDate.get(Calendar.MINUTE);
        String hour, minute;
        if (curHour < 10) {
            hour = "0" + curHour;
        } else {
            hour = String.valueOf(curHour);
        }
        if (curMinute < 10) {
            minute = "0" + curMinute;
        } else {
            minute = String.valueOf(curMinute);
        }
        mScheduleExecuteTime.setText(hour + ":" + minute);
    }

    @Override
    public void onClick(View v) {
        // Handles the title back button, save, time picking, the energy-saving toggle, the
        // temperature step buttons and the mode buttons, all by view id.
        switch (v.getId()) {
            case R.id.main_back:
                // Both branches close only through the confirmation dialog in exit; the texts
                // differ between add and edit.
                if ("-1".equals(timerId)) {
                    exit("是否放弃保存?若放弃，定时将按照之前设置提醒。");
                } else {
                    exit("是否放弃更新?若放弃，定时将按照之前设置提醒。");
                }
                break;
            case R.id.wlan_refresh:
                String time = mScheduleExecuteTime.getText().toString().trim();
                String temperature = mScheduleTem.getText().toString().trim();

                // Validation runs before the power state is checked. An empty or invalid
                // temperature therefore blocks saving even a shutdown or energy-saving timer. Each
                // failure resets the field to "16" and leaves the switch without saving.
                if (TextUtils.isEmpty(temperature)) {
                    ToastUtils.showShort("请输入温度");
                    mScheduleTem.setText("16");
                    break;
                }
                // Util.isValidTem decides validity. Only a value that passes reaches
                // Float.parseFloat below.
                if (!Util.isValidTem(temperature)) {
                    ToastUtils.showShort("设定温度无效");
                    mScheduleTem.setText("16");
                    break;
                }

                RegisterEntity saveRegister = new RegisterEntity();
                saveRegister.setRuleId(ruleId);
                // The id is set only when editing. With opt "1" below, this tells the server which
                // timer to update.
                if (!"-1".equals(timerId)) {
                    saveRegister.setId(timerId);
                }

                saveRegister.setTime(time);
                if (mScheduleStartingUp.isChecked()) {
                    //开机
                    saveRegister.setPowerOn("Y");
                    // Energy-saving mode sends only the flag. Mode, wind, temperature and electric
                    // heating stay unset on the entity.
                    if (mScheduleEnergy.isChecked()) {
                        //自节能
                        saveRegister.setIsSelfMode("Y");
                    } else {
                        //非自节能
                        saveRegister.setIsSelfMode("N");
                        // Electric heating is always sent as "N"; no control on this screen sets
                        // it.
                        saveRegister.setElectricHeating("N");
                        if (mScheduleModelCool.isChecked()) {
                            //制冷
                            saveRegister.setMode("03");
                        } else if (mScheduleModelHot.isChecked()) {
                            //制热
                            saveRegister.setMode("04");
                        } else if (mScheduleModelWind.isChecked()) {
                            //送风
                            saveRegister.setMode("05");
                        } else if (mScheduleModelHumi.isChecked()) {
                            //除湿
                            saveRegister.setMode("06");
                        } else if (mScheduleModelAuto.isChecked()) {
                            //自动
                            saveRegister.setMode("07");
                        }
                        // Checked before any mode handler runs, a wind button may be unchecked. In
                        // that case windMode stays unset, and the same holds for mode above.
                        if (mScheduleWindLow.isChecked()) {
                            //低风
                            saveRegister.setWindMode("01");
                        } else if (mScheduleWindMiddle.isChecked()) {
                            //中风
                            saveRegister.setWindMode("02");
                        } else if (mScheduleWindHigh.isChecked()) {
                            //高风
                            saveRegister.setWindMode("03");
                        } else if (mScheduleWindStrong.isChecked()) {
                            //强风
                            saveRegister.setWindMode("04");
                        } else if (mScheduleWindAuto.isChecked()) {
                            //自动
                            saveRegister.setWindMode("05");
                        }
                        // Sent as a float, for example "24.5" becomes 24.5f, while setRuleDetail
                        // reads the temperature back as text.
                        saveRegister.setTemperature(Float.parseFloat(temperature));
                    }
                }
                // Shutdown sends only powerOn "N" with the time and ids, because the power-on
                // block above is skipped.
                if (mScheduleShutdown.isChecked()) {
                    //关机
                    saveRegister.setPowerOn("N");
                }

                // opt "0" creates a timer and "1" updates the timer named by the id set above.
                saveRegister.setOpt("-1".equals(timerId) ? "0" : "1");
                Log.e("....", GsonUtil.gsonString(saveRegister));
                // The presenter sends the entity to the saveTiming endpoint. This method does not
                // finish the activity itself.
                mPresent.saveAndDeleteTiming(saveRegister, "selfsupermarket/schedule/saveTiming");


                break;
            case R.id.layout_schedule_execute_time:
                // The picker shows only the hour and minute columns, following pickerview's year,
                // month, day, hour, minute, second order. The result is formatted by getTime.
                new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mScheduleExecuteTime.setText(getTime(date));
                    }
                }).setType(new boolean[]{false, false, false, true, true, false}).build().show();
                break;
            case R.id.schedule_energy://自节能
                // The toggle's new checked state picks the panel. When checked, mLayoutYesEnergy
                // is hidden and mLayoutNoEnergy shown.
                if (mScheduleEnergy.isChecked()) {
                    mLayoutYesEnergy.setVisibility(View.GONE);
                    mLayoutNoEnergy.setVisibility(View.VISIBLE);
                } else {
                    mLayoutYesEnergy.setVisibility(View.VISIBLE);
                    mLayoutNoEnergy.setVisibility(View.GONE);
                }
                break;
            case R.id.schedule_tem_reduce:
                // Steps down by 0.5, for example "20.0" becomes "19.5". A step that would go below
                // 16, such as from "16.3" to 15.8, only shows a toast and returns without changing
                // the text.
                String temRe = mScheduleTem.getText().toString();
                if (Util.inputStr(temRe)) {
                    Double temReduce = Double.valueOf(temRe) - 0.5;
                    if (temReduce < 16) {
                        ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度不能再减了");
                        return;
                    }
                    mScheduleTem.setText(temReduce + "");
                    mScheduleTem.setSelection(mScheduleTem.getText().length());
                } else {
                    ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度输入不合法");
                }
                break;
            case R.id.schedule_tem_add:
                String temAdd = mScheduleTem.getText().toString();

                if (Util.inputStr(temAdd)) {
                    // Steps up by 0.5; "29.8" would reach 30.3 > 30, so it is refused. Double
                    // concatenation yields text such as "25.5".
                    Double temAdds = Double.valueOf(temAdd) + 0.5;
                    if (temAdds > 30) {
                        ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度不能再加了");
                        return;
                    }
                    mScheduleTem.setText(temAdds + "");
                    mScheduleTem.setSelection(mScheduleTem.getText().length());
                } else {
                    ActivityUtils.toast(SettingScheduleGroupActivity.this, "温度输入不合法");
                }
                break;
            case R.id.schedule_model_cool:
                // Every mode resets the wind to low first, so a speed the new mode disables is
                // never left checked. Cool re-enables strong and auto wind with their normal icon.
                mScheduleWindLow.setChecked(true);
                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);
                mScheduleWindStrong.setClickable(true);
                setTopDrawable(mScheduleWindStrong, R.drawable.drawable_wind_model);
                break;
            case R.id.schedule_model_hot:
                mScheduleWindLow.setChecked(true);
                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);
                mScheduleWindStrong.setClickable(true);
                setTopDrawable(mScheduleWindStrong, R.drawable.drawable_wind_model);
                break;
            case R.id.schedule_model_humi:
                mScheduleWindLow.setChecked(true);
                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);
                // Dehumidify keeps auto wind but makes strong wind unclickable with the grey icon.
                // Auto mode below applies the same rule.
                mScheduleWindStrong.setClickable(false);
                setTopDrawable(mScheduleWindStrong, R.mipmap.day_slip_hui);
                break;
            case R.id.schedule_model_wind:
                mScheduleWindLow.setChecked(true);
                // Fan-only mode disables both strong and auto wind, leaving low, middle and high.
                mScheduleWindStrong.setClickable(false);
                mScheduleWindAuto.setClickable(false);
                setTopDrawable(mScheduleWindStrong, R.mipmap.day_slip_hui);
                setTopDrawable(mScheduleWindAuto, R.mipmap.day_slip_hui);
                break;
            case R.id.schedule_model_auto:
                mScheduleWindLow.setChecked(true);
                mScheduleWindAuto.setClickable(true);
                setTopDrawable(mScheduleWindAuto, R.drawable.drawable_wind_model);
                mScheduleWindStrong.setClickable(false);
                setTopDrawable(mScheduleWindStrong, R.mipmap.day_slip_hui);
                break;
            default:
                break;
        }
    }

    /**
     * Formats the picked time as 24-hour HH:mm, for example 14:30; the date part is dropped.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }


    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so a fixed 65×65 pixel box
     * is set first. The drawable goes in the top slot.
     */
    private void setTopDrawable(RadioButton radioButton, int drawableTop) {//代码方式设置控件的drawable位置
        Drawable drawable = ContextCompat.getDrawable(this, drawableTop);
        drawable.setBounds(0, 0, 65, 65);
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Intercepts the back key so that, like the title back button, leaving requires confirming the
     * dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                if ("-1".equals(timerId)) {
                    exit("是否放弃保存?若放弃，定时将按照之前设置提醒。");
                } else {
                    exit("是否放弃更新?若放弃，定时将按照之前设置提醒。");
                }
                // Returns without calling super, so the activity does not close here. Only the
                // dialog's confirm button finishes it.
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回后的事件
     */
    private void exit(String msg) {

        // Confirm finishes the activity and discards unsaved changes. The cancel listener is
        // empty, so the activity stays open.
        new AlertDialog(SettingScheduleGroupActivity.this).builder().setTitle("提示").setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingScheduleGroupActivity.this.finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Left empty; this screen does not use the rule id callback.
     */
    @Override
    public void setRuleId(String msg) {

    }

    /**
     * Called with the presenter that initView creates; stores it for the detail and save requests.
     */
    @Override
    public void setPresenter(ScheduleContract.Present presenter) {
        this.mPresent = presenter;
    }
}
