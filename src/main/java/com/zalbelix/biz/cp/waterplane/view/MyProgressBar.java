/*
 * Draws a light grey full-size background, then a rectangle in the progress colour whose width is
 * the progress-to-max ratio; each setter calls invalidate so the bar redraws.
 */
package com.zalbelix.biz.cp.waterplane.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A temperature bar: filled in its colour in proportion to the value (0 to max, 50 by default).
 */
public class MyProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private float max = 50f;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.LTGRAY);
        paint.setColor(Color.BLUE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The background is drawn first so the fill paints over it.
        canvas.drawRect(0, 0, w, h, bgPaint);
        // The ratio is clamped to 0..1: with max 50, progress 25 fills half the width, 60 fills
        // all of it and -5 fills none.
        float ratio = Math.max(0f, Math.min(1f, progress / max));
        canvas.drawRect(0, 0, w * ratio, h, paint);
    }
}
