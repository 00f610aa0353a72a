// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): a bar chart: one plain bar per entry of the first data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarDataSet set = mData == null ? null : mData.getDataSetByIndex(0);
        if (set == null || mData.getXValCount() == 0) {
            return;
        }
        float slot = mViewPortHandler.contentWidth() / mData.getXValCount();
        float space = slot * set.getBarSpace() / 2f;
        float min = getYChartMin(YAxis.AxisDependency.LEFT);
        float range = getYChartMax(YAxis.AxisDependency.LEFT) - min;
        float bottom = mViewPortHandler.contentBottom();
        for (BarEntry e : set.getYVals()) {
            float left = mViewPortHandler.contentLeft() + slot * e.getXIndex() + space;
            float right = left + slot - 2 * space;
            if (mDrawBarShadow) {
                mBarPaint.setColor(set.getBarShadowColor());
                canvas.drawRect(left, mViewPortHandler.contentTop(), right, bottom, mBarPaint);
            }
            float top = range <= 0 ? bottom : bottom - mViewPortHandler.contentHeight() * (e.getVal() - min) / range;
            mBarPaint.setColor(set.getColor());
            canvas.drawRect(left, top, right, bottom, mBarPaint);
        }
    }
}
