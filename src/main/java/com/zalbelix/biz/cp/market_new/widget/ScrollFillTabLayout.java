package com.zalbelix.biz.cp.market_new.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab bar that scrolls when its tabs do not fit and shares the width out when they do.
 */
public class ScrollFillTabLayout extends TabLayout {

    public ScrollFillTabLayout(Context context) {
        this(context, null);
    }

    public ScrollFillTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getTabMode() == MODE_SCROLLABLE && getChildCount() > 0
                && getChildAt(0).getMeasuredWidth() < getMeasuredWidth()) {
            setTabMode(MODE_FIXED);
            setTabGravity(GRAVITY_FILL);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
