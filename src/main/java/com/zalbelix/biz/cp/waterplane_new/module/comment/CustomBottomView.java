/*
 * Footer for the pull-to-refresh layout that shows only a text label and does nothing on any pull
 * or animation callback. getView inflates the footer layout and keeps its label, so setText works
 * only after getView has run; before that, textView is still null.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

public class CustomBottomView implements IBottomView {

    private Context context;
    private TextView textView;


    public CustomBottomView(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_bottom, null);
        textView = root.findViewById(R.id.tv_load_more);
        return root;
    }

    public void setText(String text) {
        textView.setText(text);
    }
    public void setText(@StringRes int strId) {
        textView.setText(strId);
    }

    /**
     * Left empty, so the footer stays static while the user pulls and changes only through
     * setText.
     */
    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {

    }
}
