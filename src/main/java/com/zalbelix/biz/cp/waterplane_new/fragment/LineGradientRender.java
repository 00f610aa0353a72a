/*
 * Replaces the plain line colour with a vertical LinearGradient while each data set is drawn, then
 * removes it again. The gradient runs from the first colour at y = offset to the second at y =
 * offset + height, in canvas pixels. CLAMP keeps the end colours above and below that band. A new
 * shader is built for every data set on every draw.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the lines in a vertical gradient over the chart's height (from offset down to
 * offset + height): warm where values near max, cool near zero.
 */
public class LineGradientRender extends LineChartRenderer {
    private final float offset;
    private final float height;
    private final float max;

    public LineGradientRender(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler,
                              float offset, float height, float max) {
        super(chart, animator, viewPortHandler);
        this.offset = offset;
        this.height = height;
        this.max = max;
    }

    @Override
    protected void drawDataSet(Canvas c, LineDataSet dataSet, int lastX) {
        // With a zero or negative height or max, no shader is set and the lines keep their own
        // colour; this check is the only place max is used.
        if (height > 0 && max > 0) {
            mRenderPaint.setShader(new LinearGradient(0, offset, 0, offset + height,
                    Color.parseColor("#F4511E"), Color.parseColor("#1E88E5"), Shader.TileMode.CLAMP));
        }
        super.drawDataSet(c, dataSet, lastX);
        // Cleared so that anything drawn later with the shared paint comes out without the
        // gradient.
        mRenderPaint.setShader(null);
    }
}
