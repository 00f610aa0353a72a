// Stand-in for SectorProgressView (com.timqi.sectorprogressview): a ring that fills clockwise from the
// start angle to the percent set.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent = 75;
    private float startAngle = 0;
    private float strokeWidth;
    private int fgColorStart = 0xffffe400;
    private int fgColorEnd = 0xffff4800;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        // The attributes reach only View. The library reads percent, startAngle, strokeWidth,
        // fgColorStart, fgColorEnd and bgColor from XML, but this stub keeps the field defaults,
        // and its track is always light gray.
        super(context, attrs);
        strokeWidth = 21 * getResources().getDisplayMetrics().density / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setFgColorStart(int color) {
        fgColorStart = color;
        invalidate();
    }

    public void setFgColorEnd(int color) {
        fgColorEnd = color;
        invalidate();
    }

    public void setStrokeWidthDp(float dp) {
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), fgColorStart, fgColorEnd));
        canvas.drawArc(oval, startAngle - 90, Math.max(0, Math.min(100, percent)) * 3.6f, false, paint);
    }
}
