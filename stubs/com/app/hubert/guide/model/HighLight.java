// Stand-in for NewbieGuide (com.app.hubert.guide): an area the guide leaves clear: a view's bounds or a fixed rectangle.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    Shape getShape();

    /** The area, in the coordinates of the guide's layer. */
    RectF getRectF(View layer);

    float getRadius();

    int getRound();

    HighlightOptions getOptions();
}
