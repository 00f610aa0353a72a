/*
 * Shows a full-screen popup for choosing a boot mode, a low-standby switch and a mute level,
 * backed by one SystemCtrlState that outlives each popup. The constructor fills the state with
 * defaults, and initState can overwrite it before showPop. showPop inflates the layout, copies the
 * state into the radio group, switches and step bar, and wires the buttons. Submit passes through
 * SystemSettingPopClickListener into _lambda$showPop$4, which writes the controls back into the
 * same state, hands it to the listener and closes the popup; cancel closes without touching the
 * state.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class SystemSettingPop {

    /**
     * Shared by every showPop call and passed to the listener as this same instance, so a
     * listener's edits show up the next time the popup opens.
     */
    private SystemCtrlState systemState;

    public SystemSettingPop() {
        resetState();
    }


    //重置
    public void resetState(){
        // The state object is created only once; later calls overwrite its fields in place. The
        // defaults are first-open boot mode, low standby off (0) and mute closed.
        if(systemState == null) systemState = new SystemCtrlState();
        systemState.setBootModel(ModeUtils.ModelLock.FIRST_OPEN.getCode());
        systemState.setLowStandby(0);
        systemState.setMute(ModeUtils.MuteOperator.MODEL_CLOSE.getCode());
    }

    public void initState(int bootModel, int lowStandby, int mute) {
        // Relies on the state created by the constructor. mute is either the close code or a step
        // value for the bar.
        systemState.setBootModel(bootModel);
        systemState.setLowStandby(lowStandby);
        systemState.setMute(mute);
    }

    public void showPop(Context context, View v, OnSystemConfirmListener listener) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_system_setting_pop, null, false);

        PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RadioGroup rgLockMode = contentView.findViewById(R.id.rg_lock_mode);
        SwitchCompat switchLow = contentView.findViewById(R.id.switch_low);
        SwitchCompat switchMute = contentView.findViewById(R.id.switch_mute);
        DragStepBar tivMute = contentView.findViewById(R.id.tiv_mute);
        ImageButton imbLow = contentView.findViewById(R.id.imb_low_standby);
        ImageButton imbMute = contentView.findViewById(R.id.imb_mute);
        View muteLayout = contentView.findViewById(R.id.layout_mute_ctrl);
        Button btnSubmit = contentView.findViewById(R.id.btnSubmit);
        Button btnCancel = contentView.findViewById(R.id.btnCancel);

        // Toggling mute resets the bar to step 1 and shows or hides its row; INVISIBLE keeps the
        // row's space in the layout.
        switchMute.setOnClickListener(v1 -> {
            boolean muteChecked = switchMute.isChecked();
            tivMute.setDefaultStep(1);
            muteLayout.setVisibility(muteChecked ? View.VISIBLE : View.INVISIBLE);
        });
        imbLow.setOnClickListener(v12 -> {
            String ctrlTips1 = context.getString(R.string.system_ctrl_tips_low_1);
            String ctrlTips2 = context.getString(R.string.system_ctrl_tips_low_2);
            String ctrlTips3 = context.getString(R.string.system_ctrl_tips_low_3);
            String ctrlTips4 = context.getString(R.string.system_ctrl_tips_low_4);
            new DialogUtils.Builder(context)
                    .setTitle("深度低待机使用说明")
                    .setMessage(ctrlTips1 + ctrlTips2 + ctrlTips3 + ctrlTips4)
                    .createSystemComDialog()
                    .show();

        });
        imbMute.setOnClickListener(v13 -> {
            new DialogUtils.Builder(context)
                    .setTitle("静音运转使用说明") // 设置标题
                    .setMessage(context.getString(R.string.system_ctrl_tips_mute)) // 设置消息内容
                    .createSystemComDialog() // 创建对话框
                    .show();
        });

        btnCancel.setOnClickListener(v14 -> mPopWindow.dismiss());
        // The handler receives every control and the window so it can read and close them when
        // submit is pressed.
        btnSubmit.setOnClickListener(new SystemSettingPopClickListener(this, rgLockMode, switchLow, switchMute, tivMute, listener, mPopWindow));

        // A boot code matching none of the four leaves no button checked, and submit then falls
        // back to first-open.
        int bootModel = systemState.getBootModel();
        if (bootModel == ModeUtils.ModelLock.FIRST_OPEN.getCode()) {
            rgLockMode.check(R.id.rb_first);
        } else if (bootModel == ModeUtils.ModelLock.LAST_OPEN.getCode()) {
            rgLockMode.check(R.id.rb_last);
        } else if (bootModel == ModeUtils.ModelLock.COLD.getCode()) {
            rgLockMode.check(R.id.rb_cold);
        } else if (bootModel == ModeUtils.ModelLock.HEART.getCode()) {
            rgLockMode.check(R.id.rb_heat);
        }
        // Any non-zero low-standby value shows as on, and submit writes back only 0 or 1.
        switchLow.setChecked(systemState.getLowStandby() != 0);
        //关闭
        boolean muteChecked = systemState.getMute() != ModeUtils.MuteOperator.MODEL_CLOSE.getCode();
        switchMute.setChecked(muteChecked);
        muteLayout.setVisibility(muteChecked ? View.VISIBLE : View.INVISIBLE);
        if (muteChecked) {
            tivMute.setDefaultStep(systemState.getMute());
        }

        // With clipping off, the full-size window may extend past the screen bounds.
        mPopWindow.setClippingEnabled(false);
        mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    // The submit button's click, through SystemSettingPopClickListener.
    static void _lambda$showPop$4(SystemSettingPop systemSettingPop, RadioGroup rgLockMode, SwitchCompat switchLow, SwitchCompat switchMute, DragStepBar tivMute, OnSystemConfirmListener listener, PopupWindow mPopWindow, View v15) {
        // The checked button's id is turned back into a boot code, and submit applies the
        // first-open default if nothing is checked.
        systemSettingPop.systemState.setBootModel(systemSettingPop.getSetBootModel(rgLockMode.getCheckedRadioButtonId()));
        systemSettingPop.systemState.setLowStandby(switchLow.isChecked() ? 1 : 0);
        // Mute off stores the close code; otherwise the bar's current step is stored.
        if (switchMute.isChecked()) {
            systemSettingPop.systemState.setMute(tivMute.getCurStep());
        } else {
            systemSettingPop.systemState.setMute(ModeUtils.MuteOperator.MODEL_CLOSE.getCode());
        }
        // A null listener is allowed, and the state is still updated and the popup still closes.
        if (listener != null) {
            listener.onConfirm(systemSettingPop.systemState);
        }
        mPopWindow.dismiss();
    }

    /**
     * The -1 returned when no button is checked, or any unknown id, maps to first-open, the same
     * default as resetState.
     */
    private int getSetBootModel(int checkId) {
        if (checkId == R.id.rb_first) {
            return ModeUtils.ModelLock.FIRST_OPEN.getCode();
        } else if (checkId == R.id.rb_last) {
            return ModeUtils.ModelLock.LAST_OPEN.getCode();
        } else if (checkId == R.id.rb_cold) {
            return ModeUtils.ModelLock.COLD.getCode();
        } else if (checkId == R.id.rb_heat) {
            return ModeUtils.ModelLock.HEART.getCode();
        } else {
            return ModeUtils.ModelLock.FIRST_OPEN.getCode();
        }
    }

    public interface OnSystemConfirmListener {
        void onConfirm(SystemSettingPop.SystemCtrlState systemState);
    }


    /**
     * Holds the three settings; after a submit, lowStandby is 0 or 1 and mute is the close code or
     * a step value.
     */
    public static class SystemCtrlState {
        private int bootModel;
        private int lowStandby;
        private int mute;

        public SystemCtrlState() {
        }

        public int getBootModel() {
            return bootModel;
        }

        public void setBootModel(int bootModel) {
            this.bootModel = bootModel;
        }

        public int getLowStandby() {
            return lowStandby;
        }

        public void setLowStandby(int lowStandby) {
            this.lowStandby = lowStandby;
        }

        public int getMute() {
            return mute;
        }

        public void setMute(int mute) {
            this.mute = mute;
        }
    }

}
