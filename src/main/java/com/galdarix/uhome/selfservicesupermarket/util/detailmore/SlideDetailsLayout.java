/*
 * Stacks two full-height children vertically and moves them together by one offset, from 0 with
 * the first child shown to minus the layout's height with the second shown. Drags change the
 * offset directly in onTouchEvent, while a release or smoothOpen/smoothClose animates it, and
 * every change lays the children out again at the new offset. onInterceptTouchEvent decides when a
 * vertical drag belongs to the layout rather than to the child being scrolled. Status and the
 * listener change as soon as a switch starts, before its animation ends.
 */
package com.galdarix.uhome.selfservicesupermarket.util.detailmore;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上拉查看详情: two children, the front page and the details below it. Pulling up at the end of the
 * front page slides the details in (OPEN); pulling down at the top of the details slides back (CLOSE).
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        CLOSE, OPEN
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    /** Share of the height a pull must pass to switch pages. */
    private static final float PERCENT = 0.2f;
    private static final long DURATION = 300;
    /**
     * Smallest vertical move, in pixels, that counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private View front;
    private View behind;
    /**
     * Top of the first child in pixels, kept between minus the height and 0.
     */
    private float offset;
    private float downY;
    private float downX;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    /**
     * When false the layout neither intercepts nor handles touches, so only the children see them.
     */
    protected boolean canScroll = true;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void smoothOpen(boolean smooth) {
        if (status != Status.OPEN) {
            status = Status.OPEN;
            // The target is minus the measured height, so before the first measure it is 0.
            animateTo(-getMeasuredHeight(), smooth);
            notifyStatus();
        }
    }

    public void smoothClose(boolean smooth) {
        if (status != Status.CLOSE) {
            status = Status.CLOSE;
            animateTo(0, smooth);
            notifyStatus();
        }
    }

    private void notifyStatus() {
        if (listener != null) listener.onStatucChanged(status);
    }

    private void animateTo(float target, boolean smooth) {
        if (!smooth) {
            // Without animation the offset jumps to the target and one relayout places the
            // children.
            offset = target;
            requestLayout();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(offset, target).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children take part in the drag rules; onLayout still stacks any
        // further children below them.
        if (getChildCount() > 0) front = getChildAt(0);
        if (getChildCount() > 1) behind = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the width spec passed in and exactly the layout's own height, so one
            // page fills the view.
            getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getMeasuredHeight();
        // Children are placed one height apart starting at the offset; with height 1000 and offset
        // -400 the first spans -400 to 600 and the second 600 to 1600.
        int top = (int) offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll || front == null || behind == null) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A down only records the start point, and the children keep the gesture until a
                // move qualifies.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Moves shorter than the slop, or more sideways than vertical, stay with the
                // children.
                if (Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(dx)) return false;
                if (status == Status.CLOSE) {
                    // In CLOSE an upward pull is taken only when the first child cannot scroll
                    // further down; in OPEN a downward pull only when the second child is at its
                    // top.
                    return dy < 0 && !front.canScrollVertically(1);
                }
                return dy > 0 && !behind.canScrollVertically(-1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        int height = getMeasuredHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the down, so the later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float base = status == Status.CLOSE ? 0 : -height;
                // The offset follows the finger from the current page and is clamped; with height
                // 1000 in OPEN, a drag down of 300 gives -1000 + 300 = -700.
                offset = Math.max(-height, Math.min(0, base + dy));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = ev.getY() - downY;
                // A release past 20% of the height switches pages: with height 1000 in CLOSE, an
                // upward drag of 250 opens, while one of 150 animates back to 0.
                if (status == Status.CLOSE && -moved > height * PERCENT) {
                    smoothOpen(true);
                } else if (status == Status.OPEN && moved > height * PERCENT) {
                    smoothClose(true);
                } else {
                    animateTo(status == Status.CLOSE ? 0 : -height, true);
                }
                return true;
            default:
                return true;
        }
    }
}
