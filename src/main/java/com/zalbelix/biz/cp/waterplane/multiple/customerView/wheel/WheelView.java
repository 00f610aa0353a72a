/*
 * Shows the wheel by rebuilding its children rather than drawing them. Each setter that changes
 * content, position, count or colours calls rebuild. rebuild removes all views and adds one view
 * per position from currentItem - half to currentItem + half. Positions outside the adapter become
 * its empty item or a blank TextView, and on a cyclic wheel indices wrap. Vertical drags turn into
 * whole item steps through setCurrentItem, which wraps or clamps the index before rebuilding.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical wheel: shows visibleItems items of its adapter around the current one (centre) and
 * turns by dragging, one item per item height; cyclic wheels wrap around.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelAdapter adapter;
    private int currentItem;
    /**
     * rebuild shows 2 * (visibleItems / 2) + 1 rows, so 5 shows 5 rows and an even value such as 4
     * also shows 5.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean selectedItemColor;
    private boolean drawBackgroundGrid = true;
    private boolean drawItemBackground = true;
    private int mCenterColor = Color.BLACK;
    private int mExtroColor = Color.GRAY;
    /**
     * Y position at the last applied step. Movement smaller than one item carries over until it
     * adds up to a step.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the index is stored as given and nothing is rebuilt.
        if (adapter == null || adapter.getItemsCount() == 0) {
            currentItem = index;
            return;
        }
        int count = adapter.getItemsCount();
        // Example with 12 items: on a cyclic wheel -1 becomes 11 and 13 becomes 1; otherwise -1 is
        // clamped to 0 and 13 to 11.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        rebuild();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setSelectedItemColor(boolean selectedItemColor) {
        this.selectedItemColor = selectedItemColor;
        rebuild();
    }

    /**
     * Only stored; unlike the other setters, these two do not rebuild.
     */
    public void setIsDrawBackgroundGrid(boolean draw) {
        this.drawBackgroundGrid = draw;
    }

    public void setIsDrawItemBackground(boolean draw) {
        this.drawItemBackground = draw;
    }

    public void setmCenterColor(int color) {
        this.mCenterColor = color;
        rebuild();
    }

    public void setmExtroColor(int color) {
        this.mExtroColor = color;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        int count = adapter.getItemsCount();
        // Example: visibleItems 5 and currentItem 0 on a non-cyclic wheel give positions -2 to 2,
        // so the top two rows are empty items.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // The count > 0 check keeps an empty cyclic wheel from taking a modulo by zero.
            int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
            View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : adapter.getEmptyItem(null, this);
            // getEmptyItem returns null by default. A blank TextView then fills the slot so the
            // number of rows stays the same.
            if (item == null) {
                item = new TextView(getContext());
            }
            // The centre colour goes to the row at currentItem, and the other colour to all other
            // rows. Only TextView rows are recoloured.
            if (selectedItemColor && item instanceof TextView) {
                ((TextView) item).setTextColor(i == currentItem ? mCenterColor : mExtroColor);
            }
            addView(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true for ACTION_DOWN claims the gesture, so the view receives the
                // ACTION_MOVE events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The first child's height counts as the item height. The minimum of 1 avoids
                // dividing by zero before layout has run.
                int itemHeight = getChildCount() > 0 ? Math.max(1, getChildAt(0).getHeight()) : 1;
                // Example: with 40 px items, dragging up 90 px gives 2 steps, because the cast
                // truncates; dragging down gives negative steps.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                    lastY = event.getY();
                }
                return true;
            default:
                // Release and cancel go to LinearLayout, so the wheel stays on whatever item the
                // last step reached.
                return super.onTouchEvent(event);
        }
    }
}
