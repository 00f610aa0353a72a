// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): draws each line data set as a plain polyline over the content area.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set, Math.max(1, data.getXValCount() - 1));
            }
        }
    }

    protected void drawDataSet(Canvas c, LineDataSet dataSet, int lastX) {
        float min = mChart.getYChartMin(dataSet.getAxisDependency());
        float max = mChart.getYChartMax(dataSet.getAxisDependency());
        float range = max - min == 0 ? 1 : max - min;
        Path path = new Path();
        boolean first = true;
        for (Entry e : dataSet.getYVals()) {
            float x = mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() * e.getXIndex() / lastX;
            // Values map straight onto the content rect, scaled only by phase Y; the library maps
            // through the chart's transformer, so zoom and pan have no effect here.
            float y = mViewPortHandler.contentBottom() - mViewPortHandler.contentHeight() * (e.getVal() - min) / range * mAnimator.getPhaseY();
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
    }

    /**
     * Draws nothing in this stub, unlike the library, which draws value labels.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
