/*
 * Bottom sheet for picking one of four system types, each identified by a string code from "0" to
 * "3". init inflates the layout and wires the rows, and showPop preselects a code and shows the
 * sheet. Tapping a row only moves the check mark; the listener gets the choice only when confirm
 * is pressed. init must run before showPop, because it creates the PopUtil and the views.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;

/**
 * Description: 用户编辑时选择系统
 */
public class UserSystemPop {
    private PopUtil popUtil;
    private TextView tvWater, tvAir, tvVrf, tvMarket, tvTitle;
    /**
     * clickType is the code highlighted on screen; modeType is the last value set by showPop or by
     * confirm, and cancel leaves it unchanged.
     */
    private String clickType;
    private String modeType;


    public void init(Activity activity, OnSwitchSystemListener switchSystemListener) {
        popUtil = new PopUtil();
        View rootView = LayoutInflater.from(activity).inflate(R.layout.pop_project_type_bottom, null);
        tvWater = rootView.findViewById(R.id.tv_after);
        tvAir = rootView.findViewById(R.id.tv_central);
        tvVrf = rootView.findViewById(R.id.tv_remote);
        tvMarket = rootView.findViewById(R.id.tv_market);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_hint);
        popUtil.setHeight(ConvertUtils.dp2px(280));
        popUtil.initPopupWindow(activity, PopUtil.Location.BOTTOM, rootView, 1.0);
        // Confirm dismisses the sheet, then copies the highlighted code into modeType and reports
        // it; if nothing was tapped since showPop, the type that was shown is reported.
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            popUtil.dismiss();
            modeType = clickType;
            if (switchSystemListener != null)
                switchSystemListener.onSwitchSubmit(modeType);
        });
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> popUtil.dismiss());
        // Codes map to rows as tvWater "1", tvAir "2", tvVrf "0" and tvMarket "3"; resetUIByMode
        // must use the same mapping.
        tvWater.setOnClickListener(v -> resetUIByMode("1"));
        tvAir.setOnClickListener(v -> resetUIByMode("2"));
        tvVrf.setOnClickListener(v -> resetUIByMode("0"));
        tvMarket.setOnClickListener(v -> resetUIByMode("3"));
    }

    public void showPop(String type) {
        modeType = type;
        // Resetting here throws away any row tapped but not confirmed during an earlier showing.
        resetUIByMode(type);
        popUtil.showPop();
    }

    private void resetUIByMode(String mode) {
        clickType = mode;
        tvWater.setSelected(false);
        tvAir.setSelected(false);
        tvVrf.setSelected(false);
        tvMarket.setSelected(false);
        // mode must not be null, because a switch on a null String throws NullPointerException;
        // any other unknown code leaves every row unselected.
        switch (mode) {
            case "0":
                tvVrf.setSelected(true);
                break;
            case "1":
                tvWater.setSelected(true);
                break;
            case "2":
                tvAir.setSelected(true);
                break;
            case "3":
                tvMarket.setSelected(true);
                break;
            default:
                break;
        }

        iconDrawable(tvWater);
        iconDrawable(tvAir);
        iconDrawable(tvVrf);
        iconDrawable(tvMarket);
    }

    private void iconDrawable(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                textView.isSelected() ? R.drawable.icon_ok : 0, 0);
        // The negative padding brings the check icon 20dp closer to the text.
        textView.setCompoundDrawablePadding(-ConvertUtils.dp2px(20));
    }

    public interface OnSwitchSystemListener {
        /**
         * 提交切换系统类型
         */
        void onSwitchSubmit(String type);
    }
}
