// Stand-in for NewbieGuide (com.app.hubert.guide): a layout shown beside a highlight (above, below, left or right of it).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout into the layer, placed against the highlight. */
    public final View getGuideLayout(ViewGroup layer, RectF highlight) {
        View view = LayoutInflater.from(layer.getContext()).inflate(layout, layer, false);
        onLayoutInflated(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (gravity) {
            case Gravity.TOP:
                lp.gravity = Gravity.BOTTOM;
                lp.bottomMargin = (int) (layer.getHeight() - highlight.top + padding);
                lp.leftMargin = Math.max(0, (int) highlight.left); // inside the window
                break;
            case Gravity.LEFT:
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = (int) (layer.getWidth() - highlight.left + padding);
                lp.topMargin = (int) highlight.top;
                break;
            case Gravity.RIGHT:
                lp.leftMargin = (int) (highlight.right + padding);
                lp.topMargin = (int) highlight.top;
                break;
            default:
                lp.topMargin = (int) (highlight.bottom + padding);
                lp.leftMargin = Math.max(0, (int) highlight.left); // inside the window
                break;
        }
        view.setLayoutParams(lp);
        return view;
    }

    /** Called with the inflated layout, to find its views and set their listeners. */
    protected void onLayoutInflated(View view) {
    }
}
