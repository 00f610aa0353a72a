// Stand-in for NewbieGuide (com.app.hubert.guide): shows the guide's pages one after the other over the screen (once per
// label unless alwaysShow) and takes them away again.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private FrameLayout layer;
    private int index;

    public Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // This stub keeps one boolean per label, so a guide shows only once unless alwaysShow is
        // set; NewbieGuide itself keeps a count per label and can be set to show a guide several
        // times.
        if (pages.isEmpty() || (!alwaysShow && sp.getBoolean(label, false))) {
            return;
        }
        sp.edit().putBoolean(label, true).apply();
        index = 0;
        showPage();
    }

    public boolean isShowing() {
        return layer != null;
    }

    private void showPage() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final GuidePage page = pages.get(index);
        if (layer != null) {
            content.removeView(layer);
        }
        layer = new FrameLayout(activity) {
            private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                setWillNotDraw(false);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(page.getBackgroundColor());
                for (HighLight h : page.getHighLights()) {
                    RectF r = h.getRectF(this);
                    switch (h.getShape()) {
                        case CIRCLE:
                            canvas.drawCircle(r.centerX(), r.centerY(), h.getRadius(), clear);
                            break;
                        case OVAL:
                            canvas.drawOval(r, clear);
                            break;
                        case ROUND_RECTANGLE:
                            canvas.drawRoundRect(r, h.getRound(), h.getRound(), clear);
                            break;
                        default:
                            canvas.drawRect(r, clear);
                            break;
                    }
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                }
                for (HighLight h : page.getHighLights()) {
                    if (h.getOptions() != null && h.getOptions().onClickListener != null
                            && h.getRectF(this).contains(event.getX(), event.getY())) {
                        h.getOptions().onClickListener.onClick(this);
                        return true;
                    }
                }
                if (page.isEverywhereCancelable()) {
                    next();
                }
                return true;
            }
        };
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.post(() -> {
            if (layer == null) {
                return;
            }
            for (HighLight h : page.getHighLights()) {
                if (h.getOptions() != null && h.getOptions().relativeGuide != null) {
                    View guide = h.getOptions().relativeGuide.getGuideLayout(layer, h.getRectF(layer));
                    layer.addView(guide);
                }
            }
        });
    }

    /** The next page, or the end of the guide after the last one. */
    public void next() {
        if (index + 1 < pages.size()) {
            index++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    /** Lets the guide show again under this label. */
    public static void resetLabel(Context context, String label) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(label).apply();
    }
}
