/*
 * Draws the theme's listDivider drawable between RecyclerView items and reserves space for it.
 * getItemOffsets leaves a gap of the drawable's intrinsic height below each item, or of its width
 * to the right in horizontal mode. It also leaves a gap above adapter position 0 when needTopLine
 * is set. onDraw paints the drawable into those gaps from each visible child's bounds, so both
 * methods must use the same sizes. If the theme has no divider, neither method does anything.
 */
package com.zalbelix.biz.cp.waterplane.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The theme's list divider after each item of a vertical or horizontal list (and above the first). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private boolean needTopLine = true;

    public DividerItemDecoration(Context context, int orientation) {
        // The drawable is taken out of the TypedArray before recycle, because the array must not
        // be read after it is recycled.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    /** Whether the first item gets a divider above it too. */
    public void setNeetTopLine(boolean needTopLine) {
        this.needTopLine = needTopLine;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Any orientation value other than VERTICAL is handled as horizontal, and horizontal
            // mode never draws a top line.
            if (orientation == LinearLayoutManager.VERTICAL) {
                if (needTopLine && parent.getChildAdapterPosition(child) == 0) {
                    // The top line fills the strip directly above the first child, which
                    // getItemOffsets reserved.
                    divider.setBounds(parent.getPaddingLeft(), child.getTop() - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), child.getTop());
                    divider.draw(c);
                }
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // Draws a vertical strip to the right of the child, spanning the parent's height
                // inside its padding. The draw call below paints it in both orientations.
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        // getChildAdapterPosition returns NO_POSITION (-1) for a view no longer in the adapter, so
        // such a view never counts as first.
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, needTopLine && first ? divider.getIntrinsicHeight() : 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
