/*
 * Bottom popup for picking one of three device types, NORMAL_AC, NEW_FAN or FULL_HEAT, that
 * reports the pick only when it is confirmed. Two fields persist across popups on one instance:
 * type, the option currently marked, and confirmType, the last confirmed option; initType sets
 * both. Each showPop inflates a new layout and PopupWindow, starts type from confirmType, wires
 * the three option taps to re-mark the list, and wires the confirm button to store type and notify
 * the listener.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class SelectVrtDevicePop {
    /**
     * Both fields start at NORMAL_AC until initType is called.
     */
    private ModeUtils.VRF_DEVICE_TYPE type = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC;
    private ModeUtils.VRF_DEVICE_TYPE confirmType = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC;

    public void initType(ModeUtils.VRF_DEVICE_TYPE type) {
        this.type = type;
        this.confirmType = type;
    }

    /**
     * view is the anchor for showAtLocation, and listener may be null, in which case confirm only
     * stores the pick.
     */
    public void showPop(Context context, View view, OnTypeChangeListener listener) {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_setting_type_bottom, null, false);
        // MATCH_PARENT on both axes makes the popup layout cover the window.
        PopupWindow popupWindow = new PopupWindow
                (popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View btnCancel = popView.findViewById(R.id.btn_cancel);
        View btnConfirm = popView.findViewById(R.id.btn_confirm);
        TextView tvTitle = popView.findViewById(R.id.tv_title);
        TextView tvNormalAc = popView.findViewById(R.id.tv_normal_ac);
        TextView tvNewFan = popView.findViewById(R.id.tv_new_fan);
        TextView tvFullHeat = popView.findViewById(R.id.tv_full_heat);

        // Cancel leaves confirmType unchanged. type keeps the last tapped value until another tap,
        // initType or the next showPop.
        btnCancel.setOnClickListener((v) -> {
            popupWindow.dismiss();
        });
        // Because the pick is stored before the callback, a listener that reopens the popup sees
        // the new choice already marked.
        btnConfirm.setOnClickListener((v) -> {
            confirmType = type;
            if (listener != null) {
                listener.onTypeChange(confirmType);
            }
            popupWindow.dismiss();
        });
        // Each tap replaces type according to the view id and re-marks the list. An id outside the
        // three keeps type and just redraws.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tv_normal_ac:
                    type = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC;
                    break;
                case R.id.tv_new_fan:
                    type = ModeUtils.VRF_DEVICE_TYPE.NEW_FAN;
                    break;
                case R.id.tv_full_heat:
                    type = ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT;
                    break;
                default:
            }
            setSelectItem(tvNormalAc, tvNewFan, tvFullHeat, type);

        };
        tvNormalAc.setOnClickListener(onClickListener);
        tvNewFan.setOnClickListener(onClickListener);
        tvFullHeat.setOnClickListener(onClickListener);
        tvTitle.setText("设备类型");

        // The popup opens on the committed type, dropping a tap that a cancel left pending.
        type = confirmType;
        setSelectItem(tvNormalAc, tvNewFan, tvFullHeat, confirmType);
        int bottomHeight = StatusBarUtil.getBottomStatusHeight(context);
        // Clipping is disabled so the full-screen window can extend past the screen bounds. The y
        // offset from StatusBarUtil lifts the popup from the bottom edge.
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomHeight);
    }

    /**
     * All three options are unselected, then the one matching type is selected, so at most one
     * carries the check. The icons follow afterwards because iconDrawable reads isSelected.
     */
    private void setSelectItem(TextView tvNormalAc, TextView tvNewFan, TextView tvFullHeat, ModeUtils.VRF_DEVICE_TYPE
            type) {
        tvNormalAc.setSelected(false);
        tvNewFan.setSelected(false);
        tvFullHeat.setSelected(false);
        switch (type) {
            case NORMAL_AC:
                tvNormalAc.setSelected(true);
                break;
            case NEW_FAN:
                tvNewFan.setSelected(true);
                break;
            case FULL_HEAT:
                tvFullHeat.setSelected(true);
                break;
            default:
        }
        iconDrawable(tvNormalAc);
        iconDrawable(tvNewFan);
        iconDrawable(tvFullHeat);
    }

    /**
     * The end check icon is set or cleared from the selected state, and the -20 dp padding draws
     * the icon in toward the text.
     */
    private void iconDrawable(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, tv.isSelected() ? R.drawable.icon_ok : 0, 0);
        tv.setCompoundDrawablePadding(-ConvertUtils.dp2px(20));
    }

    public interface OnTypeChangeListener {
        void onTypeChange(ModeUtils.VRF_DEVICE_TYPE type);
    }

}
