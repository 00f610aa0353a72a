package com.galdarix.uhome.selfservicesupermarket.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galdarix.uhome.selfservicesupermarket.util.detailmore.SlideDetailsLayout;

/**
 * The pull-up details layout with a switch that turns the pulling off (while the front page has
 * nothing below it).
 */
public class SlideLayout extends SlideDetailsLayout {

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
