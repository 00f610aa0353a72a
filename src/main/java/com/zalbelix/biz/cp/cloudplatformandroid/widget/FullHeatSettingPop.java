/*
 * Shows a full-screen popup for the full-heat-exchange settings, namely power switch, run mode and
 * wind speed, and keeps the chosen values in one FullHeatState. The state is seeded with defaults
 * or through initState, then showPop copies it into the controls. Submitting copies the controls
 * back into the same object and passes it to the listener. Cancelling only puts the switch status
 * back as it was when the popup opened.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.WindConvertHelper;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

/**
 * Description:全热交换设置弹窗
 */
public class FullHeatSettingPop {

    /**
     * The one state object that showPop reads and that the submit, cancel and switch handlers
     * write. onConfirm receives this same instance, so a later reset or submit changes what an
     * earlier listener holds.
     */
    private FullHeatState heatState;



    /**
     * Calls resetState so heatState exists before initState or showPop touch it.
     */
    public FullHeatSettingPop() {
        resetState();
    }
    public void resetState() {
        // An existing instance is reused rather than replaced, so any reference already given to a
        // listener sees the defaults.
        if(null == heatState) {
            heatState = new FullHeatState();
        }
        heatState.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
        heatState.setRunMode(ModeUtils.WORKMODE.WIND_FRESH);
        heatState.setWindLevel(WindSpeed.SevenStag.AUTO);

    }

    /**
     * heatState is never null here because the constructor creates it. The string codes are turned
     * into enums by the ModeUtils and WindSpeed lookups.
     */
    public void initState(String status, String mode, String windSpeed) {
        heatState.setSwitchStatus(status);
        heatState.setRunMode(ModeUtils.WORKMODE.getHeatMode(mode));
        heatState.setWindLevel(WindSpeed.SevenStag.getByCode(windSpeed));
    }

    public void showPop(Context context,
                        View anchorView,
                        OnHeatConfirmListener listener) {
        // Inflating with no parent drops the layout root's params, and the window itself is sized
        // MATCH_PARENT in both directions.
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_full_heat_setting_pop, null, false);
        PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Switch swStateOpen = popView.findViewById(R.id.switch_state_open);
        Switch swAutoOpen = popView.findViewById(R.id.switch_auto_open);
        TouchImageView tivWindSpeed = popView.findViewById(R.id.tiv_wind_speed);
        View otherStateView = popView.findViewById(R.id.view_other_state);
        RadioGroup rgSetting = popView.findViewById(R.id.rb_setting_mode);
        Button btSumbit = popView.findViewById(R.id.btnSubmit);
        Button btCancel = popView.findViewById(R.id.btnCancel);

        // Taken before any handler runs, so Cancel can undo the switch clicks made while the popup
        // was open.
        String openedSwitchStatus = heatState.getSwitchStatus();
        // A click writes the switch status into the shared state at once; cancelling restores the
        // status held when the popup was opened.
        swStateOpen.setOnClickListener(v -> {
            boolean open = swStateOpen.isChecked();
            heatState.setSwitchStatus((open ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode());
            otherStateView.setVisibility(open ? View.VISIBLE : View.GONE);
        });
        // INVISIBLE rather than GONE keeps the slider's space, so the layout does not shift when
        // auto is toggled.
        swAutoOpen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tivWindSpeed.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
        });

        btCancel.setOnClickListener(v -> {
            heatState.setSwitchStatus(openedSwitchStatus);
            pop.dismiss();
        });
        // The submit handler gets each control it reads, plus the popup so it can dismiss it.
        btSumbit.setOnClickListener(new FullHeatSettingPopClickListener(this, swStateOpen, rgSetting, swAutoOpen, tivWindSpeed, listener, pop));

        // 初始化数据
        boolean isStateOpen = TextUtils.equals(ModeUtils.STATUS.ON.getCode(), heatState.getSwitchStatus());
        swStateOpen.setChecked(isStateOpen);
        otherStateView.setVisibility(isStateOpen? View.VISIBLE : View.GONE);
        rgSetting.check(getVidByMode(heatState.getRunMode()));
        // The wind speed counts as auto when its code equals AUTO's code.
        boolean isAuto = WindSpeed.SevenStag.AUTO.getCode() == heatState.getWindLevel().getCode();
        swAutoOpen.setChecked(isAuto);
        tivWindSpeed.setVisibility(isAuto? View.INVISIBLE : View.VISIBLE);
        // In auto mode the slider is preset to the level of SevenStag.first, so switching auto off
        // shows that level instead of a blank one.
        tivWindSpeed.setCurrentLevel(isAuto? WindConvertHelper.getSevenWindLevel(WindSpeed.SevenStag.first) : WindConvertHelper.getSevenWindLevel(heatState.getWindLevel()));


        // Lets the window extend past the screen bounds, such as under the status bar.
        pop.setClippingEnabled(false);
        pop.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    // The submit button's click, through FullHeatSettingPopClickListener.
    static void _lambda$showPop$3(FullHeatSettingPop fullHeatSettingPop, Switch swStateOpen, RadioGroup rgSetting, Switch swAutoOpen, TouchImageView tivWindSpeed, OnHeatConfirmListener listener, PopupWindow pop, View v) {
        // The switch is read again from its checked state, so the result does not depend on the
        // click handler having run.
        fullHeatSettingPop.heatState.setSwitchStatus((swStateOpen.isChecked()? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode());
        fullHeatSettingPop.heatState.setRunMode(fullHeatSettingPop.getModeByVid(rgSetting.getCheckedRadioButtonId()));
        if(swAutoOpen.isChecked()) {
            fullHeatSettingPop.heatState.setWindLevel(WindSpeed.SevenStag.AUTO);
        } else {
            // A manual speed is converted from the slider's level back to a SevenStag value, which
            // mirrors the conversion done on open.
            fullHeatSettingPop.heatState.setWindLevel(WindConvertHelper.getSevenWindSpeed(tivWindSpeed.getCurrentLevel()));
        }
        if(null != listener) {
            listener.onConfirm(fullHeatSettingPop.heatState);
        }
        pop.dismiss();
    }

    /**
     * Maps a mode to its radio button. Any mode without its own case falls back to the wind-fresh
     * button. The mode must not be null, because a switch on a null enum throws.
     */
    private int getVidByMode(ModeUtils.WORKMODE workmode) {
        switch (workmode) {
            case AUTO:
                return R.id.rb_auto;

            case CIRCLE_INNER:
                return R.id.rb_circle_inner;

            case EXHAUST_AIR:
                return R.id.rb_exhaust_air;

            case HEAT_ALL:
                return R.id.rb_heat_all;

            case VENTILATE_SIDE:
                return R.id.rb_ventilate_side;

            case WIND_FRESH:
            default:
                return R.id.rb_wind_fresh;
        }
    }

    /**
     * Inverse of getVidByMode. If no button is checked, getCheckedRadioButtonId returns -1, which
     * falls through to WIND_FRESH.
     */
    private ModeUtils.WORKMODE getModeByVid(int vid) {
        switch (vid) {
            case R.id.rb_auto:
                return ModeUtils.WORKMODE.AUTO;

            case R.id.rb_circle_inner:
                return ModeUtils.WORKMODE.CIRCLE_INNER;

            case R.id.rb_exhaust_air:
                return ModeUtils.WORKMODE.EXHAUST_AIR;

            case R.id.rb_heat_all:
                return ModeUtils.WORKMODE.HEAT_ALL;

            case R.id.rb_ventilate_side:
                return ModeUtils.WORKMODE.VENTILATE_SIDE;

            case R.id.rb_wind_fresh:
            default:
                return ModeUtils.WORKMODE.WIND_FRESH;
        }
    }

    public interface OnHeatConfirmListener {
        void onConfirm(FullHeatState state);
    }

    public static class FullHeatState {
        // 开关机状态
        private String  switchStatus;
        // 模式
        private ModeUtils.WORKMODE runMode;
        // 风速
        private WindSpeed.SevenStag windLevel;

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }

        public ModeUtils.WORKMODE getRunMode() {
            return runMode;
        }

        public void setRunMode(ModeUtils.WORKMODE runMode) {
            this.runMode = runMode;
        }

        public WindSpeed.SevenStag getWindLevel() {
            return windLevel;
        }

        public void setWindLevel(WindSpeed.SevenStag windLevel) {
            this.windLevel = windLevel;
        }
    }
}
