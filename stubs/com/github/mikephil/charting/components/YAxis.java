// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): a y axis (left or right) and its fixed range, if set.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private float mAxisMaximum = Float.NaN;
    private float mAxisMinimum = Float.NaN;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaximum = max;
    }

    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }

    /** The fixed maximum, or NaN when the data decides. */
    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** The fixed minimum, or NaN when the data decides. */
    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
