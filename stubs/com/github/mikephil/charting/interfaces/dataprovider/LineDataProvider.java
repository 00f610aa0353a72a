// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): what a line renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();

    /** The value at the bottom and top of the content area for this axis. */
    float getYChartMin(YAxis.AxisDependency axis);

    float getYChartMax(YAxis.AxisDependency axis);
}
