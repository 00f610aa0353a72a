/*
 * Builds one air-conditioning control command for the devices whose ids arrive in the "deviceIds"
 * intent extra. initView wires up every widget. It also keeps the temperature field within 16 to
 * 30 in three places: the keyboard Done action, the keyboard-closed listener and the ±0.5 buttons.
 * The mode buttons reset the wind speed to low and enable or grey out the speeds that mode allows.
 * The run button calls doSendCmd, which reads the checked states into a ControlBean and a type
 * string and hands them to the presenter. The presenter reaches this screen only through
 * setPresenter.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailPresent;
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

/**
 * 群组控制
 */

public class GroupCtrlActivity extends BaseActivity implements View.OnClickListener, EquipmentDetailContract.View {

    /**
     * Checking shutdown in the on/off group hides the whole settings block (mLayoutClickDown);
     * checking any other option shows it again.
     */
    private RadioGroup mRgScheduleModel, mRgScheduleOnOff;
    // RadioButton
    private MyRadioButton mScheduleModelCool, mScheduleModelHot, mScheduleModelHumi,
            mScheduleModelWind, mScheduleModelAuto,
            mScheduleWindLow, mScheduleWindMiddle, mScheduleWindHigh, mScheduleWindStrong, mScheduleWindAuto;
    private RadioButton mScheduleStartingUp, mScheduleShutdown;

    private AppCompatTextView mMainTitle;
    private TextView mScheduleExecuteTime;
    private TextView mScheduleSave;
    private ToggleButton mScheduleEnergy;
    private EditText mScheduleTem;
    private RelativeLayout mLayoutScheduleExecuteTime;
    private LinearLayout mLayoutYesEnergy;
    private LinearLayout mLayoutNoEnergy;
    private LinearLayout mLayoutClickDown;
    private ImageView mScheduleTemReduce;
    private ImageView mScheduleTemAdd;
    Button btnRun;


    private String ruleId = "";
    private String timerId = "";
    /**
     * Filled from the "deviceIds" extra in initView and passed unchanged to setBatchDevOpt; it is
     * null if the extra is absent.
     */
    private String deviceId = "";

    /**
     * Assigned only in setPresenter; doSendCmd dereferences it when the run button is pressed.
     */
    private EquipmentDetailContract.Present mCtrlPresent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_ctrl);

        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setTitleText("设备控制");
        deviceId = getIntent().getStringExtra("deviceIds");
        // The presenter instance is not stored here; mCtrlPresent is filled through the
        // setPresenter callback.
        new EquipmentDetailPresent(this, this);

        mMainTitle = findViewById(R.id.main_title);
        // The title bar's refresh view serves as a save button, but it is hidden and its click
        // branch in onClick does nothing.
        mScheduleSave = findViewById(R.id.wlan_refresh); //保存
        mScheduleSave.setVisibility(View.GONE);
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
        mRgScheduleModel = findViewById(R.id.rg_schedule_model);
        mScheduleWindLow = findViewById(R.id.schedule_wind_low);
        mScheduleWindMiddle = findViewById(R.id.schedule_wind_middle);
        mScheduleWindHigh = findViewById(R.id.schedule_wind_high);
        mScheduleWindStrong = findViewById(R.id.schedule_wind_strong);
        mScheduleWindAuto = findViewById(R.id.schedule_wind_auto);
        // Gives every wind-speed button the same 65 px top icon; the mode branches in onClick
        // later swap in a grey icon for speeds they disable.
        setTopDrawable(mScheduleWindLow,R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindMiddle,R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindHigh,R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindStrong,R.drawable.drawable_wind_model);
        setTopDrawable(mScheduleWindAuto,R.drawable.drawable_wind_model);
        mScheduleTemReduce = findViewById(R.id.schedule_tem_reduce);
        mScheduleTemReduce.setOnClickListener(this);
        mScheduleTem = findViewById(R.id.schedule_tem);
        mScheduleTemAdd = findViewById(R.id.schedule_tem_add);
        mScheduleTemAdd.setOnClickListener(this);

        // On Done, text that Util.inputStr accepts is clamped: 12 becomes 16.0 with a toast, 35
        // becomes 30.0 with a toast, and 25.5 is left as is. Text it rejects becomes 16.0 with no
        // toast.
        mScheduleTem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("键盘---->", "显示"+actionId);
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = v.getText().toString().trim();
                    if (Util.inputStr(text)){
                        if (Double.parseDouble(text)<16){
                            mScheduleTem.setText("16.0");
                            ActivityUtils.toast(GroupCtrlActivity.this,"温度不能小于16");
                        }
                        if (Double.parseDouble(text)>30){
                            mScheduleTem.setText("30.0");
                            ActivityUtils.toast(GroupCtrlActivity.this,"温度不能大于30");
                        }
                    }else {
                        mScheduleTem.setText("16.0");
                    }
                }
                // This runs for every editor action, not only Done; toggleSoftInput flips the
                // keyboard state, and returning false lets the default action handling go on.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        mLayoutYesEnergy = findViewById(R.id.layout_yes_energy);
        mLayoutNoEnergy = findViewById(R.id.layout_no_energy);
        mLayoutClickDown = findViewById(R.id.layout_click_down);

        mRgScheduleOnOff = findViewById(R.id.rg_schedule_on_off);
        mRgScheduleOnOff.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId==R.id.schedule_shutdown){
                    mLayoutClickDown.setVisibility(View.GONE);
                }else {
                    mLayoutClickDown.setVisibility(View.VISIBLE);
                }
            }
        });

        mScheduleModelCool.setOnClickListener(this);
        mScheduleModelHot.setOnClickListener(this);
        mScheduleModelHumi.setOnClickListener(this);
        mScheduleModelWind.setOnClickListener(this);
        mScheduleModelAuto.setOnClickListener(this);

        LinearLayout activityRootView = findViewById(R.id.activityRoot);

        // Applies the same clamping as the Done handler when the helper reports that the keyboard
        // closed, so a value typed and then dismissed without Done is still corrected.
        new SoftKeyboardStateHelper(activityRootView)
                .addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeight) {
                        Log.e("--->", "显示" );

                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        String text = mScheduleTem.getText().toString().trim();
                        if (Util.inputStr(text)){
                            if (Double.parseDouble(text)<16){
                                mScheduleTem.setText("16.0");
                                ActivityUtils.toast(GroupCtrlActivity.this,"温度不能小于16");
                            }
                            if (Double.parseDouble(text)>30){
                                mScheduleTem.setText("30.0");
                                ActivityUtils.toast(GroupCtrlActivity.this,"温度不能大于30");
                            }
                        }else {
                            mScheduleTem.setText("16.0");
                        }
                    }
                });


        // Places the cursor after any preset text in the temperature field.
        mScheduleTem.setSelection(mScheduleTem.getText().length());

        // Shows the current time zero-padded as HH:mm, so 9:05 shows as "09:05". Clicking the
        // execute-time row does nothing, so this label is never changed.
        Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        String temHour, temMin;
        if (hour < 10) {
            temHour = "0" + hour;
        } else {
            temHour = String.valueOf(hour);
        }
        if (minute < 10) {
            temMin = "0" + minute;
        } else {
            temMin = String.valueOf(minute);
        }

        mScheduleExecuteTime.setText(temHour + ":" + temMin);



        btnRun = findViewById(R.id.btn_run);
        btnRun.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dispatches by view id; the save and execute-time branches are deliberately empty.
        if (i == R.id.btn_run) {
            doSendCmd();
        } else if (i == R.id.main_back) {
            finish();
        } else if (i == R.id.wlan_refresh) {
        } else if (i == R.id.layout_schedule_execute_time) {
        } else if (i == R.id.schedule_energy) {
            // A checked energy toggle swaps the energy layouts: it hides layout_yes_energy and
            // shows layout_no_energy. doSendCmd also checks this toggle.
            if (mScheduleEnergy.isChecked()) {
                mLayoutYesEnergy.setVisibility(View.GONE);
                mLayoutNoEnergy.setVisibility(View.VISIBLE);
            } else {
                mLayoutYesEnergy.setVisibility(View.VISIBLE);
                mLayoutNoEnergy.setVisibility(View.GONE);
            }
        } else if (i == R.id.schedule_tem_reduce) {
            // Steps down by 0.5 only while the result stays at or above 16: 16.5 becomes 16.0, but
            // 16.0 would give 15.5, so a toast is shown and the field is left unchanged.
            String tem = mScheduleTem.getText().toString();

            if (Util.inputStr(tem)){
                double temF = Double.valueOf(tem);
                temF-=0.5;
                if (temF<16){
                    ActivityUtils.toast(this,"温度不能再减了");
                    return;
                }else {
                    // Concatenating the double always gives a decimal form such as "16.0", which
                    // matches the text the clamping code writes.
                    mScheduleTem.setText(temF+"");
                    mScheduleTem.setSelection(mScheduleTem.getText().length());
                }

            }else {
                ActivityUtils.toast(this,"温度输入不合法");
            }


        } else if (i == R.id.schedule_tem_add) {
            // Steps up by 0.5 only while the result stays at or below 30: 29.5 becomes 30.0, but
            // 30.0 is rejected with a toast.
            String tem = mScheduleTem.getText().toString();
            if (Util.inputStr(tem)){
                double temF = Double.valueOf(tem);
                temF+=0.5;
                if (temF>30){
                    ActivityUtils.toast(this,"温度不能再加了");
                    return;
                }else {
                    mScheduleTem.setText( temF+ "");
                    mScheduleTem.setSelection(mScheduleTem.getText().length());
                }
            }else {
                ActivityUtils.toast(this,"温度输入不合法");
            }

        } else if (i == R.id.schedule_model_cool) {

            // Each mode first checks low speed, so a speed the mode is about to disable can never
            // stay selected. Cool and hot allow all five speeds.
            mScheduleWindLow.setChecked(true);
            mScheduleWindAuto.setClickable(true);
            setTopDrawable(mScheduleWindAuto,R.drawable.drawable_wind_model);
            mScheduleWindStrong.setClickable(true);
            setTopDrawable(mScheduleWindStrong,R.drawable.drawable_wind_model);
        } else if (i == R.id.schedule_model_hot) {

            mScheduleWindLow.setChecked(true);
            mScheduleWindAuto.setClickable(true);
            setTopDrawable(mScheduleWindAuto,R.drawable.drawable_wind_model);
            mScheduleWindStrong.setClickable(true);
            setTopDrawable(mScheduleWindStrong,R.drawable.drawable_wind_model);

        } else if (i == R.id.schedule_model_humi) {

            // Dehumidify disables strong and greys its icon; auto speed stays allowed.
            mScheduleWindLow.setChecked(true);
            mScheduleWindAuto.setClickable(true);
            setTopDrawable(mScheduleWindAuto,R.drawable.drawable_wind_model);
            mScheduleWindStrong.setClickable(false);
            setTopDrawable(mScheduleWindStrong,R.mipmap.day_slip_hui);

        } else if (i == R.id.schedule_model_wind) {

            // Fan-only mode disables both strong and auto, leaving low, middle and high.
            mScheduleWindLow.setChecked(true);
            mScheduleWindStrong.setClickable(false);
            mScheduleWindAuto.setClickable(false);
            setTopDrawable(mScheduleWindStrong,R.mipmap.day_slip_hui);
            setTopDrawable(mScheduleWindAuto,R.mipmap.day_slip_hui);

        } else if (i == R.id.schedule_model_auto) {

            // Auto mode allows auto speed but disables strong, like dehumidify.
            mScheduleWindLow.setChecked(true);
            mScheduleWindAuto.setClickable(true);
            setTopDrawable(mScheduleWindAuto,R.drawable.drawable_wind_model);
            mScheduleWindStrong.setClickable(false);
            setTopDrawable(mScheduleWindStrong,R.mipmap.day_slip_hui);

        }
    }

    /**
     * Rejects an empty or invalid temperature, resets the field to "16" and returns without
     * sending. Otherwise it fills a ControlBean from the checked widgets.
     */
    private void doSendCmd() {
        String tem = mScheduleTem.getText().toString().trim();
        if (TextUtils.isEmpty(tem)) {
            ToastUtils.showShort("请输入温度");
            mScheduleTem.setText("16");
            return;
        }
        if (!Util.isValidTem(tem)) {
            ToastUtils.showShort("设定温度无效");
            mScheduleTem.setText("16");
            return;
        }

        RegisterEntity registerEntity = new RegisterEntity();
        ControlBean controlBean = new ControlBean();

        // Power on sets type "1". With the energy toggle checked the type becomes "2", and only
        // the on status is sent: no mode, speed or temperature.
        if (mScheduleStartingUp.isChecked()) {
            controlBean.setOnOffStatus("true");
            registerEntity.setType("1");
            if (mScheduleEnergy.isChecked()) {
                registerEntity.setType("2");
            } else {
                controlBean.setElectricHeatingStatus("false");

                // Mode codes: cool 1, dehumidify 2, heat 4, fan 6, auto 0. If no mode is checked,
                // the operation mode is left unset.
                if (mScheduleModelCool.isChecked()) {
                    controlBean.setOperationMode("1");
                } else if (mScheduleModelHot.isChecked()) {
                    controlBean.setOperationMode("4");
                } else if (mScheduleModelWind.isChecked()) {
                    controlBean.setOperationMode("6");
                } else if (mScheduleModelHumi.isChecked()) {
                    controlBean.setOperationMode("2");
                } else if (mScheduleModelAuto.isChecked()) {
                    controlBean.setOperationMode("0");
                }
                // Speed defaults to "5". Low maps to 3, middle to 2, high to 1 and auto to 5.
                // Strong keeps "5" and sets rapid mode to "true" instead.
                controlBean.setWindSpeed("5");

                controlBean.setRapidMode("false");
                if (mScheduleWindLow.isChecked()) {
                    controlBean.setWindSpeed("3");
                } else if (mScheduleWindMiddle.isChecked()) {
                    controlBean.setWindSpeed("2");
                } else if (mScheduleWindHigh.isChecked()) {
                    controlBean.setWindSpeed("1");
                } else if (mScheduleWindStrong.isChecked()) {
                    controlBean.setRapidMode("true");
                } else if (mScheduleWindAuto.isChecked()) {
                    controlBean.setWindSpeed("5");
                }
                // Safe to parse here, because tem has already passed the emptiness and
                // Util.isValidTem checks above.
                controlBean.setTargetTemperature(Float.parseFloat(tem));

            }
        }

        // Shutdown sends only the off status, with type "0".
        if (mScheduleShutdown.isChecked()) {
            controlBean.setOnOffStatus("false");
            registerEntity.setType("0");
        }

        Log.e("..##..", GsonUtil.gsonString(controlBean));
        // Sends the whole command to every id in deviceId in one batch call, tagged with the type
        // chosen above.
        mCtrlPresent.setBatchDevOpt(deviceId, controlBean, registerEntity.getType());
    }

    /**
     * Formats a date as 24-hour HH:mm in the default locale, so 2:07 pm gives "14:07".
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * 给RadioButton设置Drawable
     * Drawable必须指定大小
     */
    private void setTopDrawable(RadioButton radioButton, int id) {
        // Bounds are fixed at 65×65 pixels whatever the screen density. Only the top slot is set;
        // the other compound drawables are cleared.
        Drawable drawableTop = ContextCompat.getDrawable(this, id);
        // 必须设置图片大小，否则不显示
        drawableTop.setBounds(0, 0, 65, 65);
        radioButton.setCompoundDrawables(null, drawableTop, null, null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so key handling is unchanged from the base activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提示退出
     * */
    private void exit(String msg) {
        // 对话框
        new AlertDialog(this).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming closes this screen; the cancel listener does nothing of its
                        // own.
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        })
                .show();
    }

    @Override
    public void setPresenter(EquipmentDetailContract.Present present) {
        // The only place the presenter is assigned; doSendCmd needs this to have run first.
        mCtrlPresent = present;
    }

    /**
     * Left empty, because this screen never shows single-device details.
     */
    @Override
    public void getEquipment(DetailEntity equipment) {

    }
}
