/*
 * Drives a screen for setting a scheduled power-on and power-off for one unit, with the time
 * picked on wheel pickers and the power-on carrying mode, fan and temperature. init builds the
 * 0–23 and 0–59 item arrays and sets up the four wheels. It then moves the on-wheels to the
 * current time and loads any saved TimerData from the shared multiTimerManager bean into the
 * fields, switches and labels. Click handlers then change setMode, setWind and setTemp and their
 * labels. OK replaces the manager's list with exactly one on-record and one off-record and closes
 * the screen. sendCode posts that list as JSON and shows a success dialog, or a failure dialog
 * with a retry.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiTimerManager;
import com.zalbelix.biz.cp.waterplane.multiple.bean.TimerData;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.SwitchButton;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel.ArrayWheelAdapter;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel.WheelView;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_timing)
public class SetTimingActivity extends Activity {

    /**
     * Hour wheels index into hourItems and minute wheels into minuteItems; a wheel position is
     * turned back into a value by that lookup in getOnTimer and getOffTimer.
     */
    @ViewById
    WheelView id_on_hour, id_off_hour, id_on_minute, id_off_minute;

    @ViewById(R.id.layout_power_off)
    ViewGroup layout_power_off;
    @ViewById(R.id.layout_power_on)
    ViewGroup layout_power_on;

    @ViewById
    SwitchButton switch_button_on, switch_button_off;

    @ViewById
    TextView id_mode_name, id_fans_name;
    @ViewById(R.id.id_ctrl_name)
    TextView id_ctrl_name;
    @ViewById
    ImageView id_set_mode, id_set_fans;

    @ViewById(R.id.id_set_temp)
    TextView id_set_temp;

    @ViewById(R.id.layout_ctrl_select)
    ViewGroup layout_ctrl_select;
    @ViewById
    ViewGroup layout_mode_select, layout_fans_select;
    @ViewById
    ScrollView id_scrollview;

    private ArrayWheelAdapter<Integer> hourAdapter, minuteAdapter;

    /**
     * Filled in init so that each index equals its value (hourItems[13] == 13), which lets a wheel
     * position and a time value be used interchangeably.
     */
    private Integer[] hourItems, minuteItems;

    private ScaleAnimation scaleAnimation;

    /**
     * Temperature for the power-on record; onClickTemp keeps it between 16 and 30, but loaded data
     * is taken as is.
     */
    private double setTemp = 25;
    /**
     * Mode code: 0, 1, 3, 4 and 5 are the codes that initMode and onClickMode map to labels and
     * icons.
     */
    private int setMode = 0;
    /**
     * Fan code in reverse order of the labels: 0 shows string_fans3, 1 string_fans2, 2
     * string_fans1 and 3 the auto label.
     */
    private int setWind = 2;
    private int onHour = 0, onMin = 0;
    private int offHour = 0, offMin = 0;
    /**
     * Shared timer store: initUI reads it, saveSetting replaces its contents and sendCode
     * serializes it.
     */
    @Bean
    MultiTimerManager multiTimerManager;

    /**
     * Kept in a field so the dialog's own button listeners, created before the dialog exists, can
     * dismiss it; each network callback overwrites it.
     */
    Dialog confirmDialog;

    /**
     * Order matters: the item arrays must exist before the wheels are set up and positioned, and
     * setCurrentTime runs before initUI so that saved timers override the current-time defaults.
     */
    @AfterViews
    public void init() {

        hourItems = new Integer[24];
        for (int i = 0; i < 24; i++) {
            hourItems[i] = i;
        }
        minuteItems = new Integer[60];
        for (int i = 0; i < 60; i++) {
            minuteItems[i] = i;
        }

        // Text size 16 with 3 visible rows for every wheel; all four share the same styling from
        // initWheelView.
        initWheelView(id_on_hour, hourAdapter, hourItems, 16, 3);
        initWheelView(id_off_hour, hourAdapter, hourItems, 16, 3);
        initWheelView(id_on_minute, minuteAdapter, minuteItems, 16, 3);
        initWheelView(id_off_minute, minuteAdapter, minuteItems, 16, 3);

        // Only the on-wheels follow the clock; the off-wheels stay at position 0 (00:00) unless
        // initUI loads an off-timer.
        setCurrentTime();
        // The switches only show or hide their time panels; whether a timer is enabled is read
        // back from isChecked in saveSetting.
        switch_button_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_power_on.setVisibility(View.VISIBLE);

                } else {
                    layout_power_on.setVisibility(View.GONE);
                }
            }
        });

        switch_button_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_power_off.setVisibility(View.VISIBLE);
                    // Scrolls to the bottom so the power-off panel that was just shown comes into
                    // view.
                    id_scrollview.fullScroll(View.FOCUS_DOWN);
                } else {
                    layout_power_off.setVisibility(View.GONE);
                }
            }
        });

        // Replaces the field default with the number the layout's temperature label starts with.
        setTemp = ParseUtils.parseInt(id_set_temp.getText().toString());

        // X scales from 0 to full size while Y stays at 1, pivoting on the right edge at
        // mid-height, so each popup grows leftward over 200 ms; the one animation is shared by all
        // three popups.
        scaleAnimation = new ScaleAnimation(0, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);

        initUI();
    }

    /**
     * Runs only when the manager holds data. Each record's time goes through AppUtils.getTime13
     * and is read as epoch milliseconds, and only its hour and minute are kept. timerType 1 checks
     * the matching switch and any other value unchecks it. timerOn 1 is the power-on record, which
     * also brings mode, temperature and fan. timerOn 0 is power-off, which brings only the time,
     * and other values are ignored. If several records share a timerOn value, the last one wins.
     */
    private void initUI() {
        Calendar mCalendar = Calendar.getInstance();
        if (multiTimerManager.size() > 0) {
            for (TimerData data : multiTimerManager.getTimerDatas()) {
                mCalendar.setTimeInMillis(AppUtils.getTime13(data.getTime()));
                if (data.getTimerType() == 1) {
                    switch (data.getTimerOn()) {
                        case 0:
                            // setChecked fires the listener set up in init, so the matching time
                            // panel is shown or hidden as a side effect.
                            switch_button_off.setChecked(true);
                            offHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                            offMin = mCalendar.get(Calendar.MINUTE);
                            break;
                        case 1:
                            switch_button_on.setChecked(true);
                            setMode = data.getMode();
                            setTemp = data.getTemp();
                            setWind = data.getWind();
                            onHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                            onMin = mCalendar.get(Calendar.MINUTE);
                            break;
                    }
                } else {
                    switch (data.getTimerOn()) {
                        case 0:
                            switch_button_off.setChecked(false);
                            offHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                            offMin = mCalendar.get(Calendar.MINUTE);
                            break;
                        case 1:
                            switch_button_on.setChecked(false);
                            setMode = data.getMode();
                            setTemp = data.getTemp();
                            setWind = data.getWind();
                            onHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                            onMin = mCalendar.get(Calendar.MINUTE);
                            break;
                    }
                }
            }
            // Views are refreshed once after the loop, so they show the values of the last records
            // read.
            initTemp();
            initMode();
            initWind();
            initTime();
        }
    }

    /**
     * Moves the four wheels to the loaded times; the on-wheels are moved again here after
     * setCurrentTime.
     */
    private void initTime() {
        setWheelValue(id_on_hour, onHour, hourItems);
        setWheelValue(id_on_minute, onMin, minuteItems);

        setWheelValue(id_off_hour, offHour, hourItems);
        setWheelValue(id_off_minute, offMin, minuteItems);
    }

    /**
     * Same code-to-label mapping as onClickFans, and the two must stay in step; any code other
     * than 0 to 3 leaves an empty label and image resource 0.
     */
    private void initWind() {
        String wind = "";
        int wind_img = 0;

        switch (setWind) {
            case 0:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans3);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans3;
                break;
            case 1:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans2);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans2;
                break;
            case 2:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans1);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans1;
                break;
            case 3:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans_auto);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans_auto;
                break;
        }

        id_fans_name.setText(wind);
        id_set_fans.setImageResource(wind_img);
    }

    /**
     * Same mapping as onClickMode; codes without a case, 2 among them, leave an empty label and
     * image resource 0.
     */
    private void initMode() {
        String mode = "";
        int mode_img = 0;
        switch (setMode) {
            case 0:
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_cold;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_cool);
                break;
            case 1:
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_hot;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hot);
                break;
            case 3:
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_wet;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hum);
                break;
            case 4:
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans);
                break;
            case 5:
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_auto;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_auto);
                break;
        }

        id_mode_name.setText(mode);
        id_set_mode.setImageResource(mode_img);
    }

    private void initTemp() {
        // setTemp is a double, so the label reads like "25.0" rather than "25".
        id_set_temp.setText(setTemp + "");
    }

    /**
     * Reads the wheel positions, stores them in onHour and onMin, and builds today's date at that
     * hour and minute. Seconds and milliseconds stay those of the current moment. The date is
     * today even if the time has already passed. For example, wheels at 7 and 30 give today at
     * 07:30, which is handed to AppUtils.getTime10 in milliseconds.
     */
    public long getOnTimer() {
        onHour = hourItems[id_on_hour.getCurrentItem()];
        onMin = minuteItems[id_on_minute.getCurrentItem()];
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, onHour);
        mCalendar.set(Calendar.MINUTE, onMin);
        return AppUtils.getTime10(mCalendar.getTime().getTime());
    }

    /**
     * Same as getOnTimer for the off-wheels, also updating offHour and offMin.
     */
    public long getOffTimer() {
        offHour = hourItems[id_off_hour.getCurrentItem()];
        offMin = minuteItems[id_off_minute.getCurrentItem()];
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, offHour);
        mCalendar.set(Calendar.MINUTE, offMin);
        return AppUtils.getTime10(mCalendar.getTime().getTime());
    }

    private void setCurrentTime() {
        Time mTime = new Time();
        mTime.setToNow();

        setWheelValue(id_on_hour, mTime.hour, hourItems);
        setWheelValue(id_on_minute, mTime.minute, minuteItems);
    }

    /**
     * Linear search for the item whose value matches; if none matches, the wheel keeps its
     * position. For the arrays here the found index equals the value.
     */
    private void setWheelValue(WheelView wheelView, Integer currentValue, Integer[] items) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].intValue() == currentValue.intValue()) {
                wheelView.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * The adapter argument is only a local slot: a new adapter is built here and attached to the
     * wheel. Cyclic wheels wrap, so scrolling past 23 goes back to 0.
     */
    private <T> void initWheelView(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] items, int textSize, int visibleItems) {
        adapter = new ArrayWheelAdapter<T>(SetTimingActivity.this, items);
        adapter.setTextSize(textSize);
        adapter.setTextColor(Color.BLACK);
        wheelView.setCyclic(true);
        wheelView.setIsDrawItemBackground(false);
        wheelView.setIsDrawBackgroundGrid(false);
        wheelView.setVisibleItems(visibleItems);
        wheelView.setSelectedItemColor(true);
        wheelView.setmCenterColor(Color.parseColor("#0247d3"));
        wheelView.setmExtroColor(Color.parseColor("#4d0247d3"));

        // keep the scroll view from stealing the wheel's drag until the finger is lifted
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    id_scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    id_scrollview.requestDisallowInterceptTouchEvent(true);
                }

                // Returning false leaves the event to the wheel's own handling; the scroll view
                // gets interception back only on ACTION_UP.
                return false;
            }
        });

        wheelView.setViewAdapter(adapter);
    }

    //选择模式
    @Click(R.id.layout_select_mode)
    public void selectMode() {
        layout_mode_select.setVisibility(View.VISIBLE);
        layout_mode_select.startAnimation(scaleAnimation);
    }

    /**
     * Sets both the stored code and the label, mirroring initMode, then closes the popup.
     */
    @Click({R.id.id_mode_auto, R.id.id_mode_cold, R.id.id_mode_fans, R.id.id_mode_hot,
            R.id.id_mode_wet})
    public void onClickMode(View view) {
        String mode = "";
        int mode_img = 0;
        switch (view.getId()) {
            case R.id.id_mode_auto:
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_auto;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_auto);
                setMode = 5;
                break;
            case R.id.id_mode_cold:
                setMode = 0;
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_cold;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_cool);
                break;
            case R.id.id_mode_hot:
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_hot;
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hot);
                setMode = 1;
                break;
            case R.id.id_mode_fans:
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans);
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans;
                setMode = 4;
                break;
            case R.id.id_mode_wet:
                mode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hum);
                mode_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_wet;
                setMode = 3;
                break;
        }

        id_mode_name.setText(mode);
        id_set_mode.setImageResource(mode_img);
        layout_mode_select.setVisibility(View.GONE);

    }

    //选择风量
    @Click(R.id.layout_select_fans)
    public void selectFans() {
        layout_fans_select.setVisibility(View.VISIBLE);
        layout_fans_select.startAnimation(scaleAnimation);
    }

    /**
     * Button names and codes run opposite ways: id_fans_1 stores 2 and id_fans_3 stores 0,
     * matching initWind's reverse mapping.
     */
    @Click({R.id.id_fans_1, R.id.id_fans_2, R.id.id_fans_3, R.id.id_fans_auto})
    public void onClickFans(View view) {
        String wind = "";
        int wind_img = 0;


        switch (view.getId()) {
            case R.id.id_fans_auto:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans_auto);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans_auto;
                setWind = 3;
                break;
            case R.id.id_fans_1:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans1);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans1;
                setWind = 2;
                break;
            case R.id.id_fans_2:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans2);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans2;
                setWind = 1;
                break;
            case R.id.id_fans_3:
                wind = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans3);
                wind_img = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans3;
                setWind = 0;
                break;
        }

        id_fans_name.setText(wind);
        id_set_fans.setImageResource(wind_img);
        layout_fans_select.setVisibility(View.GONE);
    }

    //选择控制模式
    @Click(R.id.layout_select_ctrl)
    public void selectCtrlMode() {
        layout_ctrl_select.setVisibility(View.VISIBLE);
        layout_ctrl_select.startAnimation(scaleAnimation);
    }

    /**
     * Only the label changes; no field is set, so this choice is not part of the saved TimerData.
     */
    @Click({R.id.id_ctrl_0, R.id.id_ctrl_1, R.id.id_ctrl_2})
    public void onClickCtrlMode(View view) {
        String ctrl = "";

        switch (view.getId()) {
            case R.id.id_ctrl_0:
                ctrl = getString(com.zalbelix.biz.cp.waterplane.R.string.string_end_priority);
                break;
            case R.id.id_ctrl_1:
                ctrl = getString(com.zalbelix.biz.cp.waterplane.R.string.string_centralize);
                break;
            case R.id.id_ctrl_2:
                ctrl = getString(com.zalbelix.biz.cp.waterplane.R.string.string_force);
                break;
        }

        id_ctrl_name.setText(ctrl);
        layout_ctrl_select.setVisibility(View.GONE);

    }

    /**
     * 空白区域点击事件
     */
    @Click(R.id.layout_blank)
    public void onClickBlank() {
        // Tapping the blank area closes whichever of the three popups is open.
        layout_mode_select.setVisibility(View.GONE);
        layout_fans_select.setVisibility(View.GONE);
        layout_ctrl_select.setVisibility(View.GONE);
    }

    /**
     * 处理按钮点击事件
     */
    @Click({R.id.id_cancel, R.id.id_ok})
    public void clickButton(View view) {
        // On OK the result is set before saveSetting calls finish, so the caller receives result
        // code 1; Cancel finishes without setting a result.
        switch (view.getId()) {
            case R.id.id_ok:
                setResult(1);
                saveSetting();
                break;
            case R.id.id_cancel:
                exit();
                break;
        }
    }

    /**
     * The fade transition is applied right after finish so it replaces the default exit animation.
     */
    private void exit() {
        finish();
        overridePendingTransition(com.zalbelix.biz.cp.waterplane.R.anim.fade_in_center,
                com.zalbelix.biz.cp.waterplane.R.anim.fade_out_center);
    }

    //保存设置
    private void saveSetting() {
        // Two records are always written, whatever the switch states. timerType carries the
        // enabled flag (1 checked, 0 not), and timerOn tells them apart (1 for the on-record, 0
        // for the off-record). Both records carry the same mode, temperature and fan.
        TimerData on = new TimerData();
        on.setTimerType(switch_button_on.isChecked() ? 1 : 0);
        on.setTime(getOnTimer());
        on.setMode(setMode);
        on.setTimerOn(1);
        on.setTemp(setTemp);
        on.setWind(setWind);

        TimerData off = new TimerData();
        off.setTimerType(switch_button_off.isChecked() ? 1 : 0);
        off.setTime(getOffTimer());
        off.setMode(setMode);
        off.setTimerOn(0);
        off.setTemp(setTemp);
        off.setWind(setWind);

        // The list is cleared first so the manager ends up holding exactly these two records, the
        // on-record first and then the off-record.
        multiTimerManager.clear();
        multiTimerManager.addData(on);
        multiTimerManager.addData(off);

        exit();
    }

    //发送定时设置
    private void sendCode() {

        // The whole list becomes one JSON string sent as the single "timerDatas" parameter, so the
        // request carries whatever the manager holds at call time.
        String timerDatas = new Gson().toJson(multiTimerManager.getTimerDatas());
        Map<String, String> parames = new HashMap<>();
        parames.put("timerDatas", timerDatas);

        NetUtils.requestFromUrl("/haierV3/app/v1/multi/timer", parames, HaierBaseResultBean.class,
                new RequestCallback<HaierBaseResultBean>() {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        // The dialog is made non-cancelable, so back or an outside tap cannot
                        // close it; only its button dismisses it and leaves the screen.
                        Loading.close();
                        confirmDialog = DialogUtil.createOneBtnConfirmDialog(SetTimingActivity.this,
                                com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big, "执行成功", "确    定", new View
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                        exit();
                                    }
                                });
                        confirmDialog.setCancelable(false);
                        confirmDialog.show();
                    }

                    @Override
                    public void onFail(String msg) {
                        // Close only dismisses the dialog and stays on the screen. Retry shows the
                        // loading indicator and calls sendCode again, which serializes the list
                        // afresh.
                        Loading.close();
                        confirmDialog = DialogUtil.createTwoBtnConfirmDialog(SetTimingActivity.this,
                                com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big, "设置失败", "关  闭", "重  试", new View
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                        Loading.show(SetTimingActivity.this);
                                        sendCode();
                                    }
                                });

                        confirmDialog.show();
                    }
                }, false);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the transition is applied afterward to match
        // exit.
        super.onBackPressed();
        overridePendingTransition(com.zalbelix.biz.cp.waterplane.R.anim.fade_in_center,
                com.zalbelix.biz.cp.waterplane.R.anim.fade_out_center);
    }

    @Click({R.id.id_minus, R.id.id_plus})
    public void onClickTemp(View view) {
        switch (view.getId()) {
            case R.id.id_plus:
                setTemp += 1;
                if (setTemp > 30)
                    setTemp = 30;
                break;
            case R.id.id_minus:
                setTemp -= 1;
                if (setTemp < 16)
                    setTemp = 16;
                break;
        }
        id_set_temp.setText(setTemp + "");
    }

}
