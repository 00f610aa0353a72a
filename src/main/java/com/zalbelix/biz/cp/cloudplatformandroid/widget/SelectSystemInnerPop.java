/*
 * Bottom popup for choosing between two timing types, the inner one and the system one, that
 * commits the choice only on confirm. type holds the option being edited and confirmType the last
 * confirmed one; both survive across popups on the same instance, and initType sets both. Each
 * showPop builds a new layout and PopupWindow, resets type to confirmType, wires option taps to
 * redraw the check marks, and wires confirm to store and report type.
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

public class SelectSystemInnerPop {
    /**
     * Both fields default to TIMING_INNER until initType is called.
     */
    private ModeUtils.TimingType type = ModeUtils.TimingType.TIMING_INNER;
    private ModeUtils.TimingType confirmType = ModeUtils.TimingType.TIMING_INNER;

    public void initType(ModeUtils.TimingType type) {
        this.type = type;
        this.confirmType = type;
    }

    /**
     * view anchors the popup, and a null listener just means confirm only stores the choice.
     */
    public void showPop(Context context, View view, OnTypeChangeListener
            listener) {
        View popView = LayoutInflater.from(context).inflate(R.layout
                .layout_system_inner_bottom, null, false);
        // MATCH_PARENT on both axes makes the popup layout fill the window.
        PopupWindow popupWindow = new PopupWindow
                (popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT);

        View btnCancel = popView.findViewById(R.id.btn_cancel);
        View btnConfirm = popView.findViewById(R.id.btn_confirm);
        TextView tvTitle = popView.findViewById(R.id.tv_title);
        TextView tvInner = popView.findViewById(R.id.tv_item_inner);
        TextView tvSystem = popView.findViewById(R.id.tv_item_system);

        // Cancel leaves confirmType unchanged. type keeps the last tapped value until another tap,
        // initType or the next showPop.
        btnCancel.setOnClickListener((v) -> {
            popupWindow.dismiss();
        });
        // confirmType is set before the callback, so the listener and any later showPop see the
        // same value.
        btnConfirm.setOnClickListener((v) -> {
            confirmType = type;
            if (listener != null) {
                listener.onTypeChange(confirmType);
            }
            popupWindow.dismiss();
        });
        // Taps only move type and the check marks; nothing is reported until confirm. An unmatched
        // id keeps the current type.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tv_item_inner:
                    type = ModeUtils.TimingType.TIMING_INNER;
                    break;
                case R.id.tv_item_system:
                    type = ModeUtils.TimingType.TIMING_SYSTEM;
                    break;
                default:
            }
            setSelectItem(tvInner, tvSystem, type);
        };
        tvInner.setOnClickListener(onClickListener);
        tvSystem.setOnClickListener(onClickListener);
        tvTitle.setText("选择设备");

        // The popup opens on the committed type, dropping a tap that a cancel left pending.
        type = confirmType;
        setSelectItem(tvInner, tvSystem, confirmType);
        int bottomHeight = StatusBarUtil.getBottomStatusHeight(context);
        // With clipping off, the window may extend past the screen edges, and bottomHeight from
        // StatusBarUtil raises it off the bottom.
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomHeight);
    }

    /**
     * Both options are cleared, then the one matching type is marked. The icons are redrawn last
     * because iconDrawable reads isSelected.
     */
    private void setSelectItem(TextView tvInner, TextView tvSystem, ModeUtils.TimingType
            type) {
        tvInner.setSelected(false);
        tvSystem.setSelected(false);
        switch (type) {
            case TIMING_INNER:
                tvInner.setSelected(true);
                break;
            case TIMING_SYSTEM:
                tvSystem.setSelected(true);
                break;
            default:
        }
        iconDrawable(tvInner);
        iconDrawable(tvSystem);
    }

    /**
     * The check icon is added at the end of the option only when it is selected, and the negative
     * 20 dp gap draws it in toward the text.
     */
    private void iconDrawable(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                tv.isSelected() ? R.drawable.icon_ok : 0, 0);
        tv.setCompoundDrawablePadding(-ConvertUtils.dp2px(20));
    }

    public interface OnTypeChangeListener {
        void onTypeChange(ModeUtils.TimingType type);
    }

}
