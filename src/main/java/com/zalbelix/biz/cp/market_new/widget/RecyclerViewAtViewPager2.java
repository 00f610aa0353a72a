/*
 * Decides for each gesture who scrolls: on DOWN it records the start point and stops the parent
 * from intercepting, on each MOVE it lets the parent intercept only when the horizontal distance
 * from the start exceeds the vertical one, and on any other action it gives the parent back its
 * interception. startX and startY carry the start point between calls.
 */
package com.zalbelix.biz.cp.market_new.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list inside a horizontal ViewPager2: a mostly vertical drag stays with the list, a
 * mostly horizontal one goes to the pager.
 */
public class RecyclerViewAtViewPager2 extends RecyclerView {

    private float startX;
    private float startY;

    public RecyclerViewAtViewPager2(Context context) {
        super(context);
    }

    public RecyclerViewAtViewPager2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Ties stay with the list: dx 12 with dy 12 keeps the parent out, while dx 13 with
                // dy 12 lets the pager take the drag.
                getParent().requestDisallowInterceptTouchEvent(dy >= dx);
                break;
            default:
                // Covers UP and CANCEL, and also a second finger's down or up, since getAction for
                // those carries pointer bits and matches neither case above.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
