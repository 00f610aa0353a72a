/*
 * A popup for editing one device's settings: power, run mode, target temperature, wind speed or
 * auto wind, the healthy flag and an auxiliary heat switch. setDevice loads a DeviceInfo into the
 * views and into the SettingParams held in p, and the view listeners then write each user change
 * back into that same DeviceInfo. The submit button stores the final wind speed and calls
 * onCommit, closing the popup unless it returns true. setDevice must run before setMode, getDevice
 * or any listener fires, because those dereference device, which stays null until then.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.NumberUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.WindConvertHelper;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeedMode;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class SettingPop extends PopupWindow {

    /**
     * Milliseconds the clear hint stays visible before the handler hides it.
     */
    private static final int HINT_DELAY = 3000;
    private static final int HINT_MSG = 3;
    private OnButtonClickListener onButtonClickListener;
    private Switch openSwitch;
    private Switch clearSwitch;
    private Switch switchAuto;
    private TextView tvIntTep;
    private TextView tvPointTep;
    private TextView tvNoTemp;
    private TextView tvClearHint;
    private TouchImageView tivWindSpeed;
    private RadioGroup rgSettingMode;
    private LinearLayout llTemp;
    private LinearLayout llyInfo;
    /**
     * Values the views show; setP swaps the whole object without redrawing any view.
     */
    private SettingParams p = new SettingParams();
    /**
     * Ordered to pair index by index with WORKMODE.values() in p.modeArr, so the i-th button
     * stands for modeArr[i]; setMode and the group listener both depend on this pairing.
     */
    private int[] radioButtonIds = {R.id.rb_cloud, R.id.rb_hot, R.id.rb_humidity, R.id.rb_wind, R.id.rb_auto};
    private RelativeLayout llElectricHot;
    private ImageView ivHotSwitch;
    /**
     * Heat icon state; true is written to the device as "0" and false as "1", both here and in
     * setDevice and setMode.
     */
    private boolean isIvSwitchOpen;
    private DeviceInfo device;
    /**
     * Only while this is empty does setMode show the heat row and write the heat switch.
     */
    private String type = "";
    /**
     * Hides the hint when a delayed HINT_MSG arrives; returning false lets the Handler's own empty
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HINT_MSG) {
                tvClearHint.setVisibility(View.GONE);
            }
            return false;
        }
    });

    /**
     * Width is 303 dp converted to pixels, and height wraps the content.
     */
    public SettingPop(Context c) {
        //pop窗口的属性设置
        super(ConvertUtils.dp2px(303), ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取视图
        View view = LayoutInflater.from(c).inflate(R.layout.layout_device_setting_pop, null);
        //与PopupWindow进行关联
        setContentView(view);
        //设置视图相关属性
        initPopView(view);
    }

    public SettingPop(Context c, String type) {
        //pop窗口的属性设置
        super(ConvertUtils.dp2px(303), ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取视图
        View view = LayoutInflater.from(c).inflate(R.layout.layout_device_setting_pop, null);
        //与PopupWindow进行关联
        setContentView(view);
        //设置视图相关属性
        initPopView(view);
        // Set after initPopView, so only setMode calls made after construction see the new type.
        this.type = type;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public SettingParams getP() {
        return p;
    }

    public void setP(SettingParams p) {
        this.p = p;
    }

    public double getTemp() {
        return p.temp;
    }

    /**
     * A zero is taken as unset and replaced by 23, so setTemp(0) stores 23 in p and shows it.
     */
    public void setTemp(double temp) {
        if (temp == 0) {
            temp = 23;
        }
        p.temp = temp;
        setTep(p.temp);
    }

    public boolean isAuto() {
        return p.isAuto;
    }

    public void setAuto(boolean isAuto) {
        setAuto(isAuto, true);
    }


    /**
     * With updateView false only p changes. When the switch already matches it returns early, so
     * no change event fires; otherwise setChecked fires switchAuto's listener, whose nested
     * setAuto call then finds a match and stops.
     */
    public void setAuto(boolean isAuto, boolean updateView) {
        p.isAuto = isAuto;
        if (switchAuto != null && updateView) {
            if (switchAuto.isChecked() == isAuto)
                return;
            switchAuto.setChecked(isAuto);
        }
    }

    public String getMode() {
        return p.mode;
    }

    /**
     * When type is empty, Warm shows the heat row and writes the switch from the icon state, and
     * any other mode hides the row and writes "1". An unknown mode checks rb_cryogen, which no
     * entry of radioButtonIds pairs with a mode.
     */
    public void setMode(String mode) {
        p.mode = mode;
        if (rgSettingMode != null) {

            ModeUtils.WORKMODE workmode = ModeUtils.WORKMODE.fromTypeName(mode);

            if ("".equals(type)) {
                if (workmode != null && "Warm".equals(workmode.getCode())) {
                    llElectricHot.setVisibility(View.VISIBLE);
                    if (isIvSwitchOpen) {
                        device.setElectricAuxiliaryHeatSwitch("0");
                    } else {
                        device.setElectricAuxiliaryHeatSwitch("1");
                    }
                } else {
                    llElectricHot.setVisibility(View.GONE);
                    device.setElectricAuxiliaryHeatSwitch("1");
                }

            }

            if (workmode == null) {
                // Clearing first makes the group listener see -1, which restores the temperature
                // row, before rb_cryogen is checked.
                rgSettingMode.clearCheck();
                rgSettingMode.check(R.id.rb_cryogen);
                return;
            }
            // Read once before the loop, so later checks in the loop compare against the id that
            // was checked on entry.
            int checkedRadioButtonId = rgSettingMode.getCheckedRadioButtonId();

            for (int i = 0; i < p.modeArr.length; i++) {
                ModeUtils.WORKMODE md = p.modeArr[i];
                if (!md.equals(workmode)) continue;

                // Returning when the button is already checked stops the recursion, because check
                // fires the group listener and that listener calls setMode again.
                if (checkedRadioButtonId == radioButtonIds[i]) return;

                rgSettingMode.check(radioButtonIds[i]);
            }
        }
    }

    public int getLevel() {
        return p.level;
    }

    /**
     * Stores level in p but pushes it into the slider's current level, the same view call
     * setCurrentLevel makes.
     */
    public void setLevel(int level) {
        p.level = level;
        if (tivWindSpeed != null) {
            tivWindSpeed.setCurrentLevel(p.level);
        }
    }

    public int getCurrentLevel() {
        return p.currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        p.currentLevel = currentLevel;
        if (tivWindSpeed != null) {
            tivWindSpeed.setCurrentLevel(p.currentLevel);
        }
    }

    /**
     * Also turns auto wind off, and through setAuto the switch listener shows the slider.
     */
    public void setViewWidth(int viewWidth) {
        p.viewWidth = viewWidth;
        setAuto(false);
        if (tivWindSpeed != null) {
            tivWindSpeed.setFoundWidth(viewWidth);
        }
    }

    /**
     * Returns the slider width stored in p, not a separate position.
     */
    public int getXPosition() {
        return p.viewWidth;
    }

    /**
     * Fills a zero setting from p. For example, a device loaded with 0 gets 23 from setTemp, so it
     * is returned with 23.
     */
    public DeviceInfo getDevice() {
        if (device.getTempSetting() == 0) {
            device.setTempSetting(getTemp());
        }
        return device;
    }

    /**
     * A null device becomes a new one with status OFF, while an existing device with an empty
     * status gets ON, and a null run mode defaults to COLD.
     */
    public void setDevice(DeviceInfo device) {
        if (device == null) {
            device = new DeviceInfo();
            device.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
        }
        if (TextUtils.isEmpty(device.getSwitchStatus()) == true) {
            device.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
        }
        if (device.getRunMode() == null) {
            device.setRunMode(ModeUtils.WORKMODE.COLD.getCode());
        }
        if (isIvSwitchOpen) {
            device.setElectricAuxiliaryHeatSwitch("0");
        } else {
            device.setElectricAuxiliaryHeatSwitch("1");
        }
        this.device = device;

        // setChecked fires openSwitch's listener, but it ignores non-pressed changes, so the
        // status just defaulted is not rewritten.
        setPower(device.isPowOn());

        double tempSetting = device.getTempSetting();
        // In fan mode the temperature is hidden and the wind level is taken from the stored speed.
        // setTemp runs in every mode, and it shows 23 when the setting is 0, so a switch out of fan
        // mode steps from that value.
        if (TextUtils.equals(device.getRunMode(), ModeUtils.WORKMODE.FUN.getCode())) {
            p.isFun = true;
            setTemp(tempSetting);

            llTemp.setVisibility(View.GONE);
            tvNoTemp.setVisibility(View.VISIBLE);
            setCurrentLevel(WindConvertHelper.getWindLevel(device.getWindLevel(), WindSpeedMode.Three_Stage.name()));
        } else {
            llTemp.setVisibility(View.VISIBLE);
            tvNoTemp.setVisibility(View.GONE);
            setTemp(tempSetting);
        }
        // Mode is applied after the temperature, so the group listener it triggers settles which
        // temperature view is visible.
        String runMode = device.getRunMode();
        if (StringUtils.isEmpty(runMode) == false) {
            setMode(runMode);
        } else if (rgSettingMode != null) {
            rgSettingMode.clearCheck();
        }


        // An empty or AUTO speed turns auto on with slider width 0; any other speed turns auto off
        // and maps the level on the three-stage scale.
        String windSpeed = device.getWindSpeed();
        if (StringUtils.isEmpty(windSpeed) == false) {
            if (windSpeed.equals(ModeUtils.WINDLEVEL.AUTO.getCode())) {
                setAutoWind(true, 0);
            } else {
                setAuto(false);
                setCurrentLevel(WindConvertHelper.getWindLevel(device.getWindLevel(), WindSpeedMode.Three_Stage.name()));
            }
        } else {
            setAutoWind(true, 0);
        }
        // Only a flag of exactly 1 checks the switch; the listener skips this programmatic change.
        boolean healthyOn = device.getHealthyFlag() == 1;
        clearSwitch.setChecked(healthyOn);
    }

    public void setPower(boolean b) {
        if (openSwitch != null) {
            openSwitch.setChecked(b);
        }
        if (llyInfo != null) {
            llyInfo.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets auto in p and the switch, then passes width to the slider; setDevice calls it with 0.
     */
    private void setAutoWind(boolean b, int width) {
        setAuto(b);
        if (tivWindSpeed != null) {
            tivWindSpeed.setFoundWidth(width);
        }
    }

    // 获取视图
    private void initPopView(View v) {
        llTemp = v.findViewById(R.id.ll_temp);
        llyInfo = v.findViewById(R.id.lly_info);
        tvIntTep = v.findViewById(R.id.tv_int_tep);
        tvNoTemp = v.findViewById(R.id.tv_no_temp);
        tvClearHint = v.findViewById(R.id.tv_clear_hint);
        openSwitch = v.findViewById(R.id.switch_device_open);
        clearSwitch = v.findViewById(R.id.switch_clear_open);
        tvPointTep = v.findViewById(R.id.tv_point_tep);
        rgSettingMode = v.findViewById(R.id.rb_setting_mode);
        switchAuto = v.findViewById(R.id.switch_auto_open);
        tivWindSpeed = v.findViewById(R.id.tiv_wind_speed);
        ivHotSwitch = v.findViewById(R.id.iv_hot_switch);
        llElectricHot = v.findViewById(R.id.ll_electric_hot);

        // Seeds the slider with the default current level of 1 before any device is loaded.
        tivWindSpeed.setCurrentLevel(p.currentLevel);
        llElectricHot.setVisibility(View.GONE);

        // Each tap flips the icon, the flag and the device field together, using the "0" on and
        // "1" off encoding.
        ivHotSwitch.setOnClickListener(v1 -> {
            if (isIvSwitchOpen) {
                ivHotSwitch.setImageResource(R.drawable.icon_electric_hot_off);
                isIvSwitchOpen = false;
                device.setElectricAuxiliaryHeatSwitch("1");
            } else {
                ivHotSwitch.setImageResource(R.drawable.icon_electric_hot_on);
                isIvSwitchOpen = true;
                device.setElectricAuxiliaryHeatSwitch("0");
            }
        });

        // Showing queues a HINT_MSG, and hiding by tap removes nothing already queued.
        v.findViewById(R.id.iv_clear_hint).setOnClickListener(v1 -> {
            if (tvClearHint.getVisibility() == View.VISIBLE) {
                tvClearHint.setVisibility(View.GONE);
            } else {
                tvClearHint.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HINT_MSG, HINT_DELAY);
            }
        });

        // Needs a listener to be set; onCancel runs before the popup closes.
        v.findViewById(R.id.btnCancel).setOnClickListener(v1 -> {
            onButtonClickListener.onCancel();
            dismiss();
        });
        // Wind speed comes from AUTO when the switch is checked, otherwise from the current level
        // on the three-stage scale, and is written before onCommit reads the device.
        v.findViewById(R.id.btnSubmit).setOnClickListener(v1 -> {
            ModeUtils.WINDLEVEL windSpeed = switchAuto.isChecked() ? ModeUtils.WINDLEVEL.AUTO : WindConvertHelper.getWindSpeed(getCurrentLevel(), WindSpeedMode.Three_Stage.name());
            device.setWindSpeed(windSpeed.getCode());
            // A true result keeps the popup open.
            if (onButtonClickListener.onCommit() == true) {
                return;
            }
            dismiss();
        });
        // A drag end records the level and width in p and writes the matching speed, read back
        // from the slider, to the device.
        tivWindSpeed.setOnTouchOverListener((currentLevel, viewWidth) -> {
            p.currentLevel = currentLevel;
            p.viewWidth = viewWidth;
            ModeUtils.WINDLEVEL windSpeed = WindConvertHelper.getWindSpeed(tivWindSpeed.getCurrentLevel(), WindSpeedMode.Three_Stage.name());
            device.setWindSpeed(windSpeed.getCode());
        });
        // Unchecking writes no speed; the device keeps its speed until the slider moves or submit
        // runs.
        switchAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setAuto(isChecked);
            if (isChecked) {
                device.setWindSpeed(ModeUtils.WINDLEVEL.AUTO.getCode());
            }
            tivWindSpeed.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
        });
        openSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only touches by the user pass; programmatic setChecked calls from setPower are
            // ignored.
            if (buttonView.isPressed() == false) return;
            llyInfo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            device.setSwitchStatus((isChecked ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode());
        });
        clearSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same guard, so setDevice's setChecked leaves the flag as loaded.
            if (buttonView.isPressed() == false) return;
            device.setHealthyFlag(isChecked ? 1 : 0);
        });
        // Maps the checked id back to modeArr by index and writes that mode to the device; ids not
        // in radioButtonIds, such as rb_cryogen or -1, set no mode.
        rgSettingMode.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < radioButtonIds.length; i++) {
                if (radioButtonIds[i] == checkedId) {
                    setMode(p.modeArr[i].getCode());
                    device.setRunMode(p.modeArr[i].getCode());
                }
            }
            // Fan mode disables auto wind and forces it off, which through the switch listener
            // shows the slider, hides the temperature and swaps a stored AUTO speed for LOW.
            if (checkedId == R.id.rb_wind) {
                p.isFun = true;
                switchAuto.setChecked(false);
                switchAuto.setEnabled(false);
                llTemp.setVisibility(View.GONE);
                tvNoTemp.setVisibility(View.VISIBLE);
                if (device.getWindLevel().compareTo(ModeUtils.WINDLEVEL.AUTO) == 0) {
                    setCurrentLevel(WindConvertHelper.getWindLevel(ModeUtils.WINDLEVEL.LOW, WindSpeedMode.Three_Stage.name()));
                    device.setWindSpeed(ModeUtils.WINDLEVEL.LOW.getCode());
                }
            } else {
                // Every other id, including -1 from clearCheck, re-enables auto and shows the
                // temperature.
                p.isFun = false;
                switchAuto.setEnabled(true);
                llTemp.setVisibility(View.VISIBLE);
                tvNoTemp.setVisibility(View.GONE);
            }
        });
        v.findViewById(R.id.iv_add).setOnClickListener(v12 -> {
            // Temperature steps are ignored in fan mode.
            if (p.isFun) return;
            p.temp++;
            // Past the maximum p is clamped back to MAX_TEMP and the device and view are left
            // unchanged; at the maximum a tap changes nothing visible.
            if (p.temp > Contants.MAX_TEMP) {
                p.temp = Contants.MAX_TEMP;
                return;
            }
            device.setTempSetting(p.temp);
            setTep(p.temp);
        });
        v.findViewById(R.id.iv_sub).setOnClickListener(v13 -> {
            // Mirrors the add button: ignored in fan mode, and clamped at MIN_TEMP with no write
            // below it.
            if (p.isFun) return;
            p.temp--;
            if (p.temp < Contants.MIN_TEMP) {
                p.temp = Contants.MIN_TEMP;
                return;
            }
            device.setTempSetting(p.temp);
            setTep(p.temp);
        });

    }

    /**
     * Shows the first element of NumberUtils' split of the value in the integer text view.
     */
    private void setTep(Double curTemp) {
        String[] tepStrArr = NumberUtils.getTepStrArr(curTemp);
        if (tvIntTep != null) {
            tvIntTep.setText(tepStrArr[0]);
        }
    }

    /**
     * onCommit returning true keeps the popup open after submit.
     */
    public interface OnButtonClickListener {

        /**
         * 确定按钮事件
         */
        boolean onCommit();

        /**
         * 取消按钮事件
         */
        void onCancel();
    }

    /**
     * Plain holder for the device state that the popup edits. Status strings are compared against
     * the ON code, and toString leaves out healthyFlag.
     */
    public static class DeviceInfo {
        private double tempSetting;
        private String windSpeed;
        private int healthyFlag;
        private String runMode;
        private String onLineStatus;
        private String switchStatus;
        private String electricAuxiliaryHeatSwitch;

        /**
         * True only when the switch status equals the ON code; null or any other value is off.
         */
        public boolean isPowOn() {
            return TextUtils.equals(ModeUtils.STATUS.ON.getCode(), getSwitchStatus());
        }

        public int getHealthyFlag() {
            return healthyFlag;
        }

        public void setHealthyFlag(int healthyFlag) {
            this.healthyFlag = healthyFlag;
        }

        /**
         * Same comparison against the ON code, applied to the online status.
         */
        public boolean isOnline() {
            return TextUtils.equals(ModeUtils.STATUS.ON.getCode(), getOnLineStatus());
        }

        public double getTempSetting() {
            return tempSetting;
        }

        public void setTempSetting(double tempSetting) {
            this.tempSetting = tempSetting;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getRunMode() {
            return runMode;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }

        public String getOnLineStatus() {
            return onLineStatus;
        }

        public void setOnLineStatus(String onLineStatus) {
            this.onLineStatus = onLineStatus;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }

        public String getElectricAuxiliaryHeatSwitch() {
            return electricAuxiliaryHeatSwitch;
        }

        public void setElectricAuxiliaryHeatSwitch(String electricAuxiliaryHeatSwitch) {
            this.electricAuxiliaryHeatSwitch = electricAuxiliaryHeatSwitch;
        }

        /**
         * Converts the stored speed string with WINDLEVEL.fromTypeName on every call.
         */
        public ModeUtils.WINDLEVEL getWindLevel() {
            return ModeUtils.WINDLEVEL.fromTypeName(getWindSpeed());
        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "tempSetting=" + tempSetting +
                    ", windSpeed='" + windSpeed + '\'' +
                    ", runMode='" + runMode + '\'' +
                    ", onLineStatus='" + onLineStatus + '\'' +
                    ", switchStatus='" + switchStatus + '\'' +
                    ", electricAuxiliaryHeatSwitch='" + electricAuxiliaryHeatSwitch + '\'' +
                    '}';
        }
    }

    /**
     * Inner class whose package-private fields are read and written directly by the popup. The
     * defaults are level 3 and current level 1, and modeArr keeps WORKMODE.values() order to match
     * radioButtonIds.
     */
    public class SettingParams {
        double temp;
        boolean isFun = false;
        boolean isAuto;
        int level = 3;
        String mode;
        int currentLevel = 1;
        int viewWidth;
        ModeUtils.WORKMODE[] modeArr = ModeUtils.WORKMODE.values();

        public SettingParams() {
        }


        /**
         * Level keeps its default of 3, and currentLevel keeps 1.
         */
        public SettingParams(double temp, boolean isAuto, String mode, int viewWidth) {
            this.temp = temp;
            this.isAuto = isAuto;
            this.mode = mode;
            this.viewWidth = viewWidth;
        }

        public SettingParams(double temp, boolean isAuto, String mode, int level, int viewWidth) {
            this.temp = temp;
            this.isAuto = isAuto;
            this.mode = mode;
            this.level = level;
            this.viewWidth = viewWidth;
        }

    }

}
