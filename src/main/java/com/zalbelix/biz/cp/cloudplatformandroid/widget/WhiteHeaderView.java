/*
 * Shows one centred TextView whose text the refresh layout drives through the IRefreshHeader
 * callbacks. Reset and pull show the pull-down text, and during a pull it switches to the release
 * text once the pull reaches the refresh position. refreshing and complete then show their own
 * texts.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ajguan.library.IRefreshHeader;
import com.ajguan.library.State;

/**
 * The pull-to-refresh header of the list screens: white text on the screen's blue top that tells
 * the stage of the pull.
 */
public class WhiteHeaderView extends FrameLayout implements IRefreshHeader {

    private final TextView tvState;

    public WhiteHeaderView(Context context) {
        super(context);
        tvState = new TextView(context);
        tvState.setTextColor(Color.WHITE);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tvState.setPadding(0, pad, 0, pad);
        addView(tvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Sets the initial text so the header is not blank before the first callback.
        reset();
    }

    @Override
    public void reset() {
        tvState.setText("下拉刷新");
    }

    @Override
    public void pull() {
        tvState.setText("下拉刷新");
    }

    @Override
    public void refreshing() {
        tvState.setText("正在刷新...");
    }

    @Override
    public void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state) {
        // Only the PULL state switches the text; in other states the text set by refreshing or
        // complete stays. With refreshPos 150, a currentPos of 160 shows the release text and 120
        // shows the pull text.
        if (state == State.PULL) {
            tvState.setText(currentPos >= refreshPos ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void complete() {
        tvState.setText("刷新完成");
    }
}
