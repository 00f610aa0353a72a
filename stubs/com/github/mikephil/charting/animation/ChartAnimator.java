// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): the phases of a chart's entry animation (none runs: both stay 1).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
