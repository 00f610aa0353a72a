/*
 * Lets the user set one power-on and one power-off timer for all units at once, each carrying
 * mode, wind speed, temperature, control mode and a hot/cool limit, and sends them to the server.
 * init builds the hour and minute wheels, points the power-on wheels at the current time, wires
 * the two switches, and then initUI loads any records already in the shared MultiTimerManager into
 * the fields and views. Clicking a selector row opens a popup, and picking an item in it writes
 * setMode, setWind, setControlMode or setHotCoolMode. Confirming writes two TimerData records into
 * the manager, asks the user to confirm, and sendCode posts the manager's list as JSON, offering a
 * retry if the request fails.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.zalbelix.biz.cp.waterplane.multiple.customerView.AlertDialog;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.SwitchButton;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel.ArrayWheelAdapter;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel.WheelView;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_all_timing)
public class SetAllTimingActivity extends Activity {

    /**
     * Injected timer store. initUI reads it and saveSetting replaces its contents. sendCode
     * serializes whatever it holds at send time.
     */
    @Bean
    MultiTimerManager multiTimerManager;

    @ViewById
    SwitchButton switch_button_on, switch_button_off;
    @ViewById
    WheelView id_on_hour, id_on_minute;
    @ViewById
    WheelView id_off_hour, id_off_minute;

    @ViewById
    ViewGroup layout_power_on, layout_power_off;
    @ViewById
    View id_power_on_divide;
    @ViewById
    ViewGroup layout_coho_select;
    @ViewById
    ViewGroup layout_mode_container;
    @ViewById
    ScrollView id_scrollview;
    @ViewById
    TextView id_coho_name;
    @ViewById
    ViewGroup layout_ctrl_select;
    @ViewById
    TextView id_ctrl_name;
    @ViewById
    ViewGroup layout_mode_select;
    @ViewById
    TextView id_mode_name;
    @ViewById
    ImageView id_set_mode;
    @ViewById
    ViewGroup layout_fans_select;
    @ViewById
    TextView id_fans_name;
    @ViewById
    ImageView id_set_fans;
    @ViewById
    TextView id_set_temp;

    /**
     * Result dialog from the latest sendCode callback. Each success or failure overwrites it, and
     * its own button listeners dismiss it through this field.
     */
    Dialog confirmDialog;
    /**
     * Built in init. It scales X from 0 to full width, leaves Y unchanged, and pivots on the right
     * edge at mid height, so each popup grows leftward over 200 ms.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * Wheel index equals value (hourItems[i] == i), so a wheel position maps straight to an hour
     * or minute.
     */
    private Integer[] hourItems;
    private ArrayWheelAdapter<Integer> hourAdapter;
    private Integer[] minuteItems;
    private ArrayWheelAdapter<Integer> minuteAdapter;


    /**
     * Starting temperature. init overwrites it from the label text, and initUI overwrites that
     * from a stored power-on record. onClickTemp keeps it within 16 to 30.
     */
    private double setTemp = 25;
    /**
     * Mode code: 0 cool, 1 hot, 3 humidity, 4 fan, 5 auto, as mapped in initMode and onClickMode.
     */
    private int setMode = 0;
    /**
     * Wind code: 0, 1 and 2 map to the fans3, fans2 and fans1 labels, and 3 is auto. The default 2
     * therefore shows fans1.
     */
    private int setWind = 2;
    /**
     * Picked hour and minute for each timer. initUI fills them from stored records and initTime
     * pushes them onto the wheels. getOnTimer and getOffTimer refresh them from the wheels.
     */
    private int onHour = 0;
    private int onMin = 0;
    private int offHour = 0;
    private int offMin = 0;

    /**
     * Codes "0", "1" and "2", loaded from preferences in initUI and changed by the popups. Both
     * are copied into every saved TimerData.
     */
    String setControlMode = "0";
    String setHotCoolMode = "0";

    @AfterViews
    public void init() {
        // Items 0..23 and 0..59. Wheel index and value coincide, which setWheelValue relies on
        // when it looks values up.
        hourItems = new Integer[24];
        for (int i = 0; i < 24; i++) {
            hourItems[i] = i;
        }
        minuteItems = new Integer[60];
        for (int i = 0; i < 60; i++) {
            minuteItems[i] = i;
        }
        // All four wheels are cyclic, use 16 px text and show 3 rows. Hours and minutes only
        // differ in their item arrays.
        initWheelView(id_on_hour, hourAdapter, hourItems, 16, 3);
        initWheelView(id_off_hour, hourAdapter, hourItems, 16, 3);
        initWheelView(id_on_minute, minuteAdapter, minuteItems, 16, 3);
        initWheelView(id_off_minute, minuteAdapter, minuteItems, 16, 3);
        // Seeds only the power-on wheels with the current time. initUI runs afterwards and moves
        // them to stored times when the manager has records.
        setCurrentTime();

        // Registered before initUI, so checked changes made while loading stored records reach
        // these listeners too and show or hide the time layouts.
        switch_button_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    layout_power_on.setVisibility(View.VISIBLE);
                    id_power_on_divide.setVisibility(View.GONE);
                } else {
                    id_power_on_divide.setVisibility(View.GONE);
                    layout_power_on.setVisibility(View.GONE);
                }
            }
        });
        // Showing the off-time layout also scrolls to the bottom so the newly shown wheels come
        // into view.
        switch_button_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    layout_power_off.setVisibility(View.VISIBLE);
                    id_scrollview.fullScroll(View.FOCUS_DOWN);
                } else {
                    layout_power_off.setVisibility(View.GONE);
                }
            }
        });
        // Reads the default temperature from the label's initial text. It becomes the value unless
        // a stored power-on record replaces it in initUI.
        setTemp = ParseUtils.parseInt(id_set_temp.getText().toString());
        scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // Runs last because it needs the wheels, listeners and hourItems/minuteItems built above.
        initUI();
    }

    /**
     * Walks every stored record. A record with timerOn 0 sets the power-off time, and one with
     * timerOn 1 sets the power-on time plus mode, temp and wind. timerType 1 checks the matching
     * switch and any other value unchecks it. If two records share a timerOn value, the later one
     * wins. The temp/mode/wind/time views refresh only when the manager has records. Hot/cool and
     * control mode always load from preferences.
     */
    private void initUI() {
        Calendar calendar = Calendar.getInstance();
        if (multiTimerManager.size() > 0) {
            for (TimerData timerData : multiTimerManager.getTimerDatas()) {
                // Stored times go through AppUtils.getTime13 before the Calendar reads them. Only
                // the hour and minute are used.
                calendar.setTimeInMillis(AppUtils.getTime13(timerData.getTime()));
                if (timerData.getTimerType() == 1) {
                    switch (timerData.getTimerOn()) {
                        case 0:
                            switch_button_off.setChecked(true);
                            offHour = calendar.get(Calendar.HOUR_OF_DAY);
                            offMin = calendar.get(Calendar.MINUTE);
                            break;
                        case 1:
                            switch_button_on.setChecked(true);
                            setMode = timerData.getMode();
                            setTemp = timerData.getTemp();
                            setWind = timerData.getWind();
                            onHour = calendar.get(Calendar.HOUR_OF_DAY);
                            onMin = calendar.get(Calendar.MINUTE);
                            break;
                    }
                } else {
                    switch (timerData.getTimerOn()) {
                        case 0:
                            switch_button_off.setChecked(false);
                            offHour = calendar.get(Calendar.HOUR_OF_DAY);
                            offMin = calendar.get(Calendar.MINUTE);
                            break;
                        case 1:
                            switch_button_on.setChecked(false);
                            setMode = timerData.getMode();
                            setTemp = timerData.getTemp();
                            setWind = timerData.getWind();
                            onHour = calendar.get(Calendar.HOUR_OF_DAY);
                            onMin = calendar.get(Calendar.MINUTE);
                            break;
                    }
                }
            }
            // Pushes the fields loaded above onto the labels, icons and wheels.
            initTemp();
            initMode();
            initWind();
            initTime();
        }
        initHotCool();
        initControlMode();
    }

    /**
     * Maps the stored code to a label written inline here, while onClickCtrlMode uses string
     * resources. A code other than "0"-"2" leaves the label empty.
     */
    private void initControlMode() {
        setControlMode = PreferencesUtils.getString(SetAllTimingActivity.this, "pref_mul_controlmode", "0");
        String ctrlMode = "";
        switch (setControlMode) {
            case "0":
                ctrlMode = "后入优先";
                break;
            case "1":
                ctrlMode = "集中控制";
                break;
            case "2":
                ctrlMode = "强制";
                break;
        }
        id_ctrl_name.setText(ctrlMode);
    }

    /**
     * Reads the hot/cool code from preferences with a default of "0". Code "1" shows the cold
     * label and "2" the hot label, matching the codes onClickCohoMode writes. An unknown code
     * leaves the label empty.
     */
    private void initHotCool() {
        setHotCoolMode = PreferencesUtils.getString(SetAllTimingActivity.this, "pref_mul_hotcoolmode", "0");
        String coHoMode = "";
        switch (setHotCoolMode) {
            case "0":
                coHoMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_coho_no_limit);
                break;
            case "1":
                coHoMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_coho_cold);
                break;
            case "2":
                coHoMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_coho_hot);
                break;
        }
        id_coho_name.setText(coHoMode);
        // Hides the mode row whatever code was loaded. Only onClickCohoMode's no-limit choice
        // makes it visible again.
        layout_mode_container.setVisibility(View.GONE);
    }

    /**
     * Uses setWheelValue, so any hour outside 0..23 or minute outside 0..59 leaves that wheel
     * where it is.
     */
    private void initTime() {
        setWheelValue(id_on_hour, onHour, hourItems);
        setWheelValue(id_on_minute, onMin, minuteItems);
        setWheelValue(id_off_hour, offHour, hourItems);
        setWheelValue(id_off_minute, offMin, minuteItems);
    }

    /**
     * Wind codes run in the opposite order to the labels: code 2 shows fans1 and code 0 shows
     * fans3. An unknown code leaves the text empty and sets image resource 0.
     */
    private void initWind() {
        String timerWindText = "";
        int windId = 0;
        switch (setWind) {
            case 3:
                timerWindText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans_auto);
                windId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans_auto;
                break;
            case 0:
                timerWindText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans3);
                windId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans3;
                break;
            case 1:
                timerWindText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans2);
                windId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans2;
                break;
            case 2:
                timerWindText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans1);
                windId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans1;
                break;
        }
        id_fans_name.setText(timerWindText);
        id_set_fans.setImageResource(windId);
    }

    /**
     * Code 2 and any unlisted code hit default, which leaves an empty label and image resource 0.
     */
    private void initMode() {
        String timerModeText = "";
        int modeId = 0;
        switch (setMode) {
            case 0:
                timerModeText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_cool);
                modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_cold;
                break;
            case 3:
                timerModeText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hum);
                modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_wet;
                break;
            case 1:
                timerModeText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hot);
                modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_hot;
                break;
            case 4:
                timerModeText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans);
                modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans;
                break;
            case 5:
                timerModeText = getString(com.zalbelix.biz.cp.waterplane.R.string.string_auto);
                modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_auto;
                break;
            default:
                break;
        }
        id_mode_name.setText(timerModeText);
        id_set_mode.setImageResource(modeId);
    }

    /**
     * Shows the double as-is, so 25 displays as "25.0".
     */
    private void initTemp() {
        id_set_temp.setText(setTemp + "");
    }

    /**
     * Takes today's date with the current second and millisecond, then swaps in the wheel hour and
     * minute. For example, picking 07:30 at 14:05:12 gives today 07:30:12. The millisecond value
     * is passed through AppUtils.getTime10. It also writes onHour/onMin back from the wheels.
     */
    public long getOnTimer() {
        onHour = hourItems[id_on_hour.getCurrentItem()];
        onMin = minuteItems[id_on_minute.getCurrentItem()];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, onHour);
        calendar.set(Calendar.MINUTE, onMin);
        return AppUtils.getTime10(calendar.getTime().getTime());
    }

    /**
     * Same steps as getOnTimer, but for the power-off wheels and offHour/offMin.
     */
    public long getOffTimer() {
        offHour = hourItems[id_off_hour.getCurrentItem()];
        offMin = minuteItems[id_off_minute.getCurrentItem()];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, offHour);
        calendar.set(Calendar.MINUTE, offMin);
        return AppUtils.getTime10(calendar.getTime().getTime());
    }
    /**
     * Uses the current local time only to position the power-on wheels. The power-off wheels keep
     * whatever position they start at.
     */
    private void setCurrentTime(){
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        setWheelValue(id_on_hour, t.hour, hourItems);
        setWheelValue(id_on_minute, t.minute, minuteItems);

    }
    /**
     * Linear search for the item equal to value. If none matches, the wheel is left unchanged.
     */
    private void setWheelValue(WheelView wheelView, Integer value, Integer[] wheelItem) {
        for (int i = 0; i < wheelItem.length; i++) {
            if (wheelItem[i] == value) {
                wheelView.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Builds a fresh adapter for each wheel. The adapter argument is only used as a local
     * variable, and the new adapter is attached to the wheel at the end.
     */
    private <T> void initWheelView(WheelView wheelView, ArrayWheelAdapter<T> wheelAdapter, T[] items, int textSize, int visibleItems) {
        wheelAdapter = new ArrayWheelAdapter<>(this, items);
        wheelAdapter.setTextSize(textSize);
        wheelAdapter.setTextColor(Color.BLACK);
        wheelView.setCyclic(true);
        wheelView.setIsDrawItemBackground(false);
        wheelView.setIsDrawBackgroundGrid(false);
        wheelView.setVisibleItems(visibleItems);
        wheelView.setSelectedItemColor(true);
        wheelView.setmCenterColor(Color.parseColor("#0247d3"));
        wheelView.setmExtroColor(Color.parseColor("#4d0247d3"));
        // While a finger is down or moving on a wheel, the ScrollView is told not to intercept, so
        // vertical drags spin the wheel instead of scrolling the page. ACTION_UP hands scrolling
        // back.
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    id_scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    id_scrollview.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the wheel's own handling.
                return false;
            }
        });
        wheelView.setViewAdapter(wheelAdapter);
    }

    /**
     * Opens the mode popup with the grow animation. A pick closes it through onClickMode, and
     * onClickBlank closes every popup.
     */
    @Click(R.id.layout_mode_select)
    public void selectMode() {
        layout_mode_select.setVisibility(View.VISIBLE);
        layout_mode_select.startAnimation(scaleAnimation);
    }

    /**
     * Sets the mode code, label and icon together, then closes the popup. The codes written here
     * must match initMode's mapping.
     */
    @Click({R.id.id_mode_cold, R.id.id_mode_hot, R.id.id_mode_fans, R.id.id_mode_auto, R.id.id_mode_wet})
    public void onClickMode(View view) {
        String modeString = "";
        int setIconId = 0;
        switch (view.getId()) {
            case R.id.id_mode_cold:
                modeString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_cool);
                setMode = 0;
                setIconId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_cold;
                break;
            case R.id.id_mode_hot:
                modeString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hot);
                setMode = 1;
                setIconId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_hot;
                break;
            case R.id.id_mode_wet:
                modeString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_hum);
                setMode = 3;
                setIconId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_wet;
                break;
            case R.id.id_mode_fans:
                modeString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans);
                setMode = 4;
                setIconId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans;
                break;
            case R.id.id_mode_auto:
                modeString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_auto);
                setMode = 5;
                setIconId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_auto;
                break;
        }
        id_mode_name.setText(modeString);
        id_set_mode.setImageResource(setIconId);
        layout_mode_select.setVisibility(View.GONE);
    }

    /**
     * Opens the wind popup the same way selectMode opens the mode popup.
     */
    @Click(R.id.layout_fans_select)
    public void selectFans() {
        layout_fans_select.setVisibility(View.VISIBLE);
        layout_fans_select.startAnimation(scaleAnimation);
    }

    /**
     * Writes the inverted wind code: fans_1 gives 2, fans_2 gives 1, fans_3 gives 0 and auto gives
     * 3. This is the same mapping initWind reads back.
     */
    @Click({R.id.id_fans_1, R.id.id_fans_2, R.id.id_fans_3, R.id.id_fans_auto})
    public void onClickFans(View view) {
        String fansString = "";
        int fansIcon = 0;
        switch (view.getId()) {
            case R.id.id_fans_1:
                fansString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans1);
                fansIcon = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans1;
                setWind = 2;
                break;
            case R.id.id_fans_2:
                fansString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans2);
                fansIcon = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans2;
                setWind = 1;
                break;
            case R.id.id_fans_3:
                fansString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans3);
                setWind = 0;
                fansIcon = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans3;
                break;
            case R.id.id_fans_auto:
                fansString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_fans_auto);
                fansIcon = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans_auto;
                setWind = 3;
                break;
        }
        id_fans_name.setText(fansString);
        id_set_fans.setImageResource(fansIcon);
        layout_fans_select.setVisibility(View.GONE);
    }

    /**
     * Opens the control-mode popup.
     */
    @Click(R.id.layout_ctrl_select)
    public void selectCtrlMode() {
        layout_ctrl_select.setVisibility(View.VISIBLE);
        layout_ctrl_select.startAnimation(scaleAnimation);
    }

    /**
     * Updates only the in-memory code and label. The value reaches the server through the
     * TimerData records built in saveSetting.
     */
    @Click({R.id.id_ctrl_0, R.id.id_ctrl_1, R.id.id_ctrl_2})
    public void onClickCtrlMode(View view) {
        String ctrlMode = "";
        switch (view.getId()) {
            case R.id.id_ctrl_0:
                ctrlMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_end_priority);
                setControlMode = "0";
                break;
            case R.id.id_ctrl_1:
                ctrlMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_centralize);
                setControlMode = "1";
                break;
            case R.id.id_ctrl_2:
                ctrlMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_force);
                setControlMode = "2";
                break;
        }
        id_ctrl_name.setText(ctrlMode);
        layout_ctrl_select.setVisibility(View.GONE);
    }

    /**
     * Opens the hot/cool popup.
     */
    @Click(R.id.layout_coho_select)
    public void selectCoho() {
        layout_coho_select.setVisibility(View.VISIBLE);
        layout_coho_select.startAnimation(scaleAnimation);

    }

    /**
     * The second item writes "2" with the hot label and the third writes "1" with the cold label,
     * matching initHotCool. Only the no-limit choice shows the mode row. Either limit hides it.
     */
    @Click({R.id.id_coho_0, R.id.id_coho_1, R.id.id_coho_2})
    public void onClickCohoMode(View view) {
        String cohoMode = "";
        int modeVisibility = View.GONE;
        switch (view.getId()) {
            case R.id.id_coho_0:
                cohoMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_coho_no_limit);
                modeVisibility = View.VISIBLE;
                setHotCoolMode = "0";
                break;
            case R.id.id_coho_1:
                cohoMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_coho_hot);
                setHotCoolMode = "2";
                break;
            case R.id.id_coho_2:
                cohoMode = getString(com.zalbelix.biz.cp.waterplane.R.string.string_coho_cold);
                setHotCoolMode = "1";
                break;
        }
        id_coho_name.setText(cohoMode);
        layout_coho_select.setVisibility(View.GONE);
        layout_mode_container.setVisibility(modeVisibility);
    }

    /**
     * OK sets result code 1 before any request is made. The request itself only starts from the
     * confirmation dialog.
     */
    @Click({R.id.id_cancel, R.id.id_ok})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.id_cancel:
                exit();
                break;
            case R.id.id_ok:
                setResult(1);
                saveSetting();
                break;
        }
    }

    /**
     * finish followed by the fade transition. onBackPressed uses the same animation pair.
     */
    private void exit() {
        finish();
        overridePendingTransition(com.zalbelix.biz.cp.waterplane.R.anim.fade_in_center,
                com.zalbelix.biz.cp.waterplane.R.anim.fade_out_center);
    }

    /**
     * Both records share the current mode, temp, wind, control mode and hot/cool code. They differ
     * only in timerOn (1 for power-on, 0 for power-off), in timerType (1 when that switch is on),
     * and in their times.
     */
    private void saveSetting() {
        TimerData powerOnData = new TimerData();
        powerOnData.setTimerType(switch_button_on.isChecked() ? 1 : 0);
        powerOnData.setTime(getOnTimer());
        powerOnData.setMode(setMode);
        powerOnData.setTimerOn(1);
        powerOnData.setTemp(setTemp);
        powerOnData.setWind(setWind);
        powerOnData.setControlMode(setControlMode);
        powerOnData.setHotCoolMode(setHotCoolMode);
        TimerData powerOffData = new TimerData();
        powerOffData.setTimerType(switch_button_off.isChecked() ? 1 : 0);
        powerOffData.setTime(getOffTimer());
        powerOffData.setMode(setMode);
        powerOffData.setTimerOn(0);
        powerOffData.setTemp(setTemp);
        powerOffData.setWind(setWind);
        powerOffData.setControlMode(setControlMode);
        powerOffData.setHotCoolMode(setHotCoolMode);
        // The manager's contents are replaced before the dialog appears, so the two new records
        // stay there even if the user picks the negative button.
        multiTimerManager.clear();
        multiTimerManager.addData(powerOnData);
        multiTimerManager.addData(powerOffData);
        // Only the positive button sends. The negative button has no listener.
        AlertDialog dialog = new AlertDialog(SetAllTimingActivity.this);
        dialog.setMsgImage(com.zalbelix.biz.cp.waterplane.R.drawable.poweron)
                .setMsgTxt("确认全部开机么？")
                .setNegTxt("取消", null)
                .setPosTxt("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCode();
                    }
                });
        dialog.show();
    }


    /**
     * Serializes the manager's current list with Gson and posts it with mode "1". Success shows a
     * dialog that the user must press to leave the screen. Failure offers close, which only
     * dismisses, or retry, which shows Loading and calls this method again, with no limit on
     * retries.
     */
    private void sendCode() {
        String timerDatas = new Gson().toJson(multiTimerManager.getTimerDatas());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("mode", "1");
        paramMap.put("timerDatas", timerDatas);
        NetUtils.requestFromUrl("/haierV3/app/v1/multi/overallOrder", paramMap, HaierBaseResultBean.class, new RequestCallback() {
            @Override
            public void onSuccess(HaierBaseResultBean bean) {
                Loading.close();
                confirmDialog = DialogUtil.createOneBtnConfirmDialog(SetAllTimingActivity.this,
                        com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big,
                        "执行成功",
                        getString(R.string.string_confirm_one_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                exit();
                            }
                        }
                );
                // Not cancelable, so back cannot dismiss it and its button is the only way out,
                // which exits the screen.
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }

            @Override
            public void onFail(String msg) {
                Loading.close();
                confirmDialog = DialogUtil.createTwoBtnConfirmDialog(SetAllTimingActivity.this,
                        com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big,
                        "设置失败",
                        "关  闭",
                        "重  试",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows the loading indicator before resending. The next callback
                                // closes it whether the request succeeds or fails.
                                confirmDialog.dismiss();
                                Loading.show(SetAllTimingActivity.this);
                                sendCode();
                            }
                        });
                confirmDialog.show();
            }
        }, false);
    }

    /**
     * Lets the default back handling finish the activity, then applies the same fade as exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(com.zalbelix.biz.cp.waterplane.R.anim.fade_in_center,
                com.zalbelix.biz.cp.waterplane.R.anim.fade_out_center);
    }

    /**
     * Steps by 1 and clamps to 16..30. For example, 16.0 minus gives 15.0, which is raised back to
     * 16.0, and 30.0 plus is held at 30.0. The label is rewritten every time.
     */
    @Click({R.id.id_plus, R.id.id_minus})
    public void onClickTemp(View view) {
        switch (view.getId()) {
            case R.id.id_minus:
                setTemp = setTemp - 1;
                if (setTemp < 16.0) {
                    setTemp = 16.0;
                }
                break;
            case R.id.id_plus:
                setTemp = setTemp + 1;
                if (setTemp > 30.0) {
                    setTemp = 30.0;
                }
                break;
        }
        id_set_temp.setText(setTemp + "");
    }


    /**
     * Tapping outside closes all four popups at once, whichever is open.
     */
    @Click(R.id.id_blank)
    public void onClickBlank() {
        layout_mode_select.setVisibility(View.GONE);
        layout_fans_select.setVisibility(View.GONE);
        layout_ctrl_select.setVisibility(View.GONE);
        layout_coho_select.setVisibility(View.GONE);
    }

}
