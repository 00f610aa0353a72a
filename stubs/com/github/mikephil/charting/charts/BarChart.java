// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): a bar chart: one plain bar per entry of the first data set,
// and each x value's caption beside its bar as the x axis sets it (where, colour, size, typeface).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Bar chart view that draws its own bars and x captions in onDraw rather than through a renderer,
 * with no value text, highlight or animation as the library has.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
        // Only the first data set is drawn; the library draws every set, grouping the bars that
        // share an x index.
        BarDataSet set = mData == null ? null : mData.getDataSetByIndex(0);
        if (set == null || mData.getXValCount() == 0) {
            return;
        }
        float slot = mViewPortHandler.contentWidth() / mData.getXValCount();
        float space = slot * set.getBarSpace() / 2f;
        float min = getYChartMin(YAxis.AxisDependency.LEFT);
        float range = getYChartMax(YAxis.AxisDependency.LEFT) - min;
        // the captions take a line above or below the bars; inside ones lie over the bars' ends
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean captions = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean above = pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean below = pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE;
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().density);
        mLabelPaint.setTypeface(mXAxis.getTypeface());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float line = captions ? mLabelPaint.getFontSpacing() : 0f;
        float ceiling = mViewPortHandler.contentTop() + (above && pos != XAxis.XAxisPosition.TOP_INSIDE ? line : 0f);
        float bottom = mViewPortHandler.contentBottom() - (below && pos != XAxis.XAxisPosition.BOTTOM_INSIDE ? line : 0f);
        for (BarEntry e : set.getYVals()) {
            float left = mViewPortHandler.contentLeft() + slot * e.getXIndex() + space;
            float right = left + slot - 2 * space;
            if (mDrawBarShadow) {
                mBarPaint.setColor(set.getBarShadowColor());
                canvas.drawRect(left, ceiling, right, bottom, mBarPaint);
            }
            float top = range <= 0 ? bottom : bottom - (bottom - ceiling) * (e.getVal() - min) / range;
            mBarPaint.setColor(set.getColor());
            canvas.drawRect(left, top, right, bottom, mBarPaint);
        }
        for (int i = 0; captions && i < mData.getXValCount(); i++) {
            float x = mViewPortHandler.contentLeft() + slot * (i + 0.5f);
            if (above) {
                canvas.drawText(mData.getXVals().get(i), x, mViewPortHandler.contentTop() + line - mLabelPaint.descent(), mLabelPaint);
            }
            if (below) {
                canvas.drawText(mData.getXVals().get(i), x, mViewPortHandler.contentBottom() - mLabelPaint.descent(), mLabelPaint);
            }
        }
    }
}
