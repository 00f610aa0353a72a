/*
 * Draws a progress ring in the largest centred square that fits the view. It draws a full
 * background circle, then a rounded arc from twelve o'clock whose sweep is the stored value times
 * 3.6 degrees. setCurrent stores the value and invalidates, and onDraw reads it on the next frame.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to the current value (0 to 100).
 */
public class CircleProgressView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#E6ECF5"));
        // set copies every attribute of bgPaint, style and width included, so it must run before
        // the cap and colour are changed below; in the other order the copy would wipe them.
        progressPaint.set(bgPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#5882FC"));
    }

    public void setCurrent(int current) {
        // Out-of-range input is clamped rather than rejected: -5 becomes 0 and 150 becomes 100.
        this.current = Math.max(0, Math.min(100, current));
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval, so insetting by half its width keeps the ring inside
        // the view; for a 200×100 view with a 12 px stroke the oval runs from 56,6 to 144,94.
        float pad = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + pad, (getHeight() - size) / 2 + pad,
                (getWidth() + size) / 2 - pad, (getHeight() + size) / 2 - pad);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // In Android's clockwise angles -90 is twelve o'clock, so a value of 25 sweeps 90 degrees
        // and ends at three o'clock.
        canvas.drawArc(oval, -90, current * 3.6f, false, progressPaint);
    }
}
