/*
 * Bottom popup that lets the user pick one of three control modes and reports the choice only on
 * confirm. The instance keeps two fields across popups: type, the choice being edited, and
 * confirmType, the last confirmed one, both of which initType sets. Each showPop inflates a fresh
 * layout and PopupWindow, wires option taps to update type and redraw the check marks and hint,
 * and wires confirm to copy type into confirmType and call the listener. Cancel closes the popup
 * without touching either field.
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
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.ControlMode;

public class SelectInnerLockPop {
    /**
     * Both fields start at BACKWARD until initType is called.
     */
    private ControlMode type = ControlMode.BACKWARD;
    private ControlMode confirmType = ControlMode.BACKWARD;

    public void initType(ControlMode type) {
        this.type = type;
        this.confirmType = type;
    }

    /**
     * view only serves as the anchor for showAtLocation, and listener may be null, in which case
     * confirm just stores the choice.
     */
    public void showPop(Context context, View view, OnTypeChangeListener
            listener) {
        View popView = LayoutInflater.from(context).inflate(R.layout
                .layout_inner_lock_bottom, null, false);
        // Both dimensions are MATCH_PARENT, so the popup layout covers the whole window.
        PopupWindow popupWindow = new PopupWindow
                (popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT);

        View btnCancel = popView.findViewById(R.id.btn_cancel);
        View btnConfirm = popView.findViewById(R.id.btn_confirm);
        TextView tvTitle = popView.findViewById(R.id.tv_title);
        TextView tvHint = popView.findViewById(R.id.tv_mode_hint);
        TextView tvAfter = popView.findViewById(R.id.tv_after);
        TextView tvCentral = popView.findViewById(R.id.tv_central);
        TextView tvRemote = popView.findViewById(R.id.tv_remote);

        btnCancel.setOnClickListener((v) -> {
            popupWindow.dismiss();
        });
        // Confirm commits the pending choice before notifying the listener, so the callback and
        // any later reads of confirmType agree.
        btnConfirm.setOnClickListener((v) -> {
            confirmType = type;
            if (listener != null) {
                listener.onTypeChange(confirmType);
            }
            popupWindow.dismiss();
        });
        // One handler serves all three options and tells them apart by view id. An unmatched id
        // leaves type as it was but still redraws the marks and hint.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tv_after:
                    type = ControlMode.BACKWARD;
                    break;
                case R.id.tv_central:
                    type = ControlMode.CENTER;
                    break;
                case R.id.tv_remote:
                    type = ControlMode.FORCE;
                    break;
                default:
            }
            setSelectItem(tvAfter, tvCentral, tvRemote, type);
            setModelHint(type, tvHint);
        };
        tvAfter.setOnClickListener(onClickListener);
        tvCentral.setOnClickListener(onClickListener);
        tvRemote.setOnClickListener(onClickListener);
        tvTitle.setText("选择设备");

        // The check mark and the hint shown on opening both come from confirmType.
        setSelectItem(tvAfter, tvCentral, tvRemote, confirmType);
        setModelHint(confirmType, tvHint);
        int bottomHeight = StatusBarUtil.getBottomStatusHeight(context);
        // With clipping off, the full-screen window is not confined to the screen bounds. The y
        // offset of bottomHeight, which StatusBarUtil reports, lifts the popup from the bottom
        // edge.
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomHeight);
    }

    /**
     * All three options are cleared first, so at most one stays selected. The icons are refreshed
     * afterwards because iconDrawable reads isSelected.
     */
    private void setSelectItem(TextView tvAfter, TextView tvCentral, TextView tvRemote, ControlMode type) {
        tvAfter.setSelected(false);
        tvCentral.setSelected(false);
        tvRemote.setSelected(false);
        switch (type) {
            case BACKWARD:
                tvAfter.setSelected(true);
                break;
            case CENTER:
                tvCentral.setSelected(true);
                break;
            case FORCE:
                tvRemote.setSelected(true);
                break;
            default:
        }
        iconDrawable(tvAfter);
        iconDrawable(tvCentral);
        iconDrawable(tvRemote);
    }

    private void setModelHint(ControlMode type, TextView tvHint) {
        switch (type) {
            case BACKWARD:
                tvHint.setText(R.string.control_after_first_content);
                break;
            case CENTER:
                tvHint.setText(R.string.control_central_only_content);
                break;
            case FORCE:
                tvHint.setText(R.string.control_central_remote_content);
                break;
            default:
        }
    }

    /**
     * Only a selected option gets the check icon at its end, and the negative 20 dp padding pulls
     * that icon back toward the text.
     */
    private void iconDrawable(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                tv.isSelected() ? R.drawable.icon_ok : 0, 0);
        tv.setCompoundDrawablePadding(-ConvertUtils.dp2px(20));
    }

    public interface OnTypeChangeListener {
        void onTypeChange(ControlMode type);
    }

}
