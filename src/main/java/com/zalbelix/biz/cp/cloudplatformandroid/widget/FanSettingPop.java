/*
 * Keeps a fan's on/off status and wind level in one FanState and shows a full-screen popup to edit
 * them. resetState or initState set the values before showPop, which inflates the layout, wires
 * listeners and then loads the state into the switches and level picker. Submit writes the UI back
 * into the same FanState and hands it to the listener. Because the one object is reused, its
 * values carry over into later calls to showPop.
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
import android.widget.Switch;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.WindConvertHelper;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

/**
 * <p>文件描述：风速设置弹窗<p>
 */
public class FanSettingPop {
    /**
     * Created once by resetState and then changed in place, so a listener that keeps the object
     * sees later edits.
     */
    private FanState fanState;

    public FanSettingPop() {
        resetState();
    }

    public void resetState() {
        if (fanState == null) {
            fanState = new FanState();
        }
        // Defaults are status ON with automatic wind speed; both fields are overwritten, but the
        // object is reused.
        fanState.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
        fanState.setWindLevel(WindSpeed.SevenStag.AUTO);
    }

    /**
     * Relies on the constructor having created fanState; the result of getByCode is stored as
     * returned.
     */
    public void initState(String switchStatus, String windLevel) {
        fanState.setSwitchStatus(switchStatus);
        fanState.setWindLevel(WindSpeed.SevenStag.getByCode(windLevel));
    }

    public void showPop(Context context, View v, OnFanConfirmListener onFanConfirmListener) {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_new_fan_setting_pop, null, false);
        PopupWindow mPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button btnSubmit = popView.findViewById(R.id.btnSubmit);
        Button btnCancel = popView.findViewById(R.id.btnCancel);
        Switch switchState = popView.findViewById(R.id.switch_state_open);
        Switch autoSwitch = popView.findViewById(R.id.switch_auto_open);
        TouchImageView tivWindSpeed = popView.findViewById(R.id.tiv_wind_speed);
        View viewOtherSetting = popView.findViewById(R.id.view_other_state);
        // Captured before any listener runs, so it holds the status as loaded into the popup.
        String originalSwitchStatus = fanState.getSwitchStatus();
        // Written to fanState at click time; Cancel puts the earlier value back. A
        // click listener is not fired by the setChecked call below.
        switchState.setOnClickListener((view) -> {
            boolean isChecked = switchState.isChecked();
            fanState.setSwitchStatus(isChecked ?
                    ModeUtils.STATUS.ON.getCode() : ModeUtils.STATUS.OFF.getCode());
            viewOtherSetting.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
        // Only switches picker visibility; the wind level is written to fanState on Submit alone.
        autoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tivWindSpeed.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
        });
        // The wind level needs no restore here, since only Submit changes it.
        btnCancel.setOnClickListener((view) -> {
            fanState.setSwitchStatus(originalSwitchStatus);
            mPop.dismiss();
        });
        btnSubmit.setOnClickListener((view) -> {
            // The switch is read again here, so the stored status matches what is on screen even
            // if the click listener did not run.
            fanState.setSwitchStatus(switchState.isChecked() ?
                    ModeUtils.STATUS.ON.getCode() : ModeUtils.STATUS.OFF.getCode());
            if (autoSwitch.isChecked()) {
                fanState.setWindLevel(WindSpeed.SevenStag.AUTO);
            } else {
                fanState.setWindLevel(WindConvertHelper.getSevenWindSpeed(tivWindSpeed.getCurrentLevel()));
            }
            if (onFanConfirmListener != null) {
                onFanConfirmListener.onConfirm(fanState);
            }
            mPop.dismiss();
        });

        // TextUtils.equals treats a null status as not ON, so the switch starts off and other
        // settings are hidden.
        boolean isStateOpen = TextUtils.equals(ModeUtils.STATUS.ON.getCode(), fanState.getSwitchStatus());
        switchState.setChecked(isStateOpen);
        viewOtherSetting.setVisibility(isStateOpen ? View.VISIBLE : View.GONE);

        boolean isAuto = WindSpeed.SevenStag.AUTO.getCode() == fanState.getWindLevel().getCode();
        autoSwitch.setChecked(isAuto);
        tivWindSpeed.setVisibility(isAuto ? View.INVISIBLE : View.VISIBLE);


        // In automatic mode the hidden picker is preset to the first level, so turning auto off
        // shows a defined position.
        tivWindSpeed.setCurrentLevel(isAuto ? WindConvertHelper.getSevenWindLevel(WindSpeed.SevenStag.first) : WindConvertHelper.getSevenWindLevel(fanState.getWindLevel()));

        // Turning clipping off lets the full-screen popup extend past the screen bounds.
        mPop.setClippingEnabled(false);
        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public interface OnFanConfirmListener {
        void onConfirm(FanState fanState);
    }

    public static class FanState {
        private String switchStatus;
        private WindSpeed.SevenStag windLevel;

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }

        public WindSpeed.SevenStag getWindLevel() {
            return windLevel;
        }

        public void setWindLevel(WindSpeed.SevenStag windLevel) {
            this.windLevel = windLevel;
        }
    }
}
