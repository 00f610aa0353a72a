/*
 * Shows a modal progress card. The caller sets a title and a fraction and then calls show, which
 * turns the fraction into a percentage label and a foreground bar width before displaying the
 * card; the confirm button only dismisses it.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import java.text.DecimalFormat;

public class ProgressDialog extends Dialog {
    private String mTitle;
    private double mNum;
    private TextView tvTitle;
    private TextView tvNum;
    private View viewFg;

    /**
     * The layout is inflated here, so the view fields exist before any call to show.
     */
    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        initView();
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public double getNum() {
        return mNum;
    }

    public void setNum(double mNum) {
        this.mNum = mNum;
    }

    @Override
    public void show() {
        // A null or empty title leaves whatever text the title view already holds.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        // The cast requires view_fg to sit directly inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewFg.getLayoutParams();
        // The full track is 204 - 12 = 192 dp. At density 2, 0.456 shows "45.6%" with a width of
        // 384 px × 0.456 = 175 px, while 0.05 gives 19 px, which is raised to the 40 px minimum.
        if (mNum > 0 && mNum < 1) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String str = decimalFormat.format(mNum * 100) + "%";
            tvNum.setText(str);
            int w = (int) (ConvertUtils.dp2px(204 - 12) * mNum);
            layoutParams.width = w < ConvertUtils.dp2px(20) ? ConvertUtils.dp2px(20) : w;
        } else if (mNum == 0) {
            tvNum.setText("启动中");
            layoutParams.width = 0;
        } else {
            // This branch is reached for 1 or more, any negative value and NaN, and all of them
            // get the fixed completed text and the full 192 dp bar.
            tvNum.setText("已完成");
            layoutParams.width = ConvertUtils.dp2px(204 - 12);
        }
        // Setting the params back on the view is what makes the new width take effect.
        viewFg.setLayoutParams(layoutParams);
        super.show();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clear_progress, null);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvNum = view.findViewById(R.id.tv_progress_num);
        viewFg = view.findViewById(R.id.view_fg);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
        });
    }

}
