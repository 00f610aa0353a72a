// Stand-in for NewbieGuide (com.app.hubert.guide): one page of a guide: a dimmed layer with its highlights.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int backgroundColor = 0xb2000000;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new Area(view, null, shape, round, padding, options));
        return this;
    }

    public GuidePage addHighLightWithOptions(RectF rectF, HighLight.Shape shape, int round, HighlightOptions options) {
        highLights.add(new Area(null, rectF, shape, round, 0, options));
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    private static final class Area implements HighLight {
        private final View view;
        private final RectF rect;
        private final Shape shape;
        private final int round;
        private final int padding;
        private final HighlightOptions options;

        Area(View view, RectF rect, Shape shape, int round, int padding, HighlightOptions options) {
            this.view = view;
            this.rect = rect;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
            this.options = options;
        }

        @Override
        public Shape getShape() {
            return shape;
        }

        @Override
        public RectF getRectF(View layer) {
            if (view == null) {
                return new RectF(rect);
            }
            int[] at = new int[2];
            int[] origin = new int[2];
            view.getLocationInWindow(at);
            layer.getLocationInWindow(origin);
            float left = at[0] - origin[0];
            float top = at[1] - origin[1];
            return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
        }

        @Override
        public float getRadius() {
            return view == null ? Math.max(rect.width(), rect.height()) / 2 : Math.max(view.getWidth(), view.getHeight()) / 2f + padding;
        }

        @Override
        public int getRound() {
            return round;
        }

        @Override
        public HighlightOptions getOptions() {
            return options;
        }
    }
}
