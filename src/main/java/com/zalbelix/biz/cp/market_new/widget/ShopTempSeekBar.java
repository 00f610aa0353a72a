/*
 * Maps the bar's integer progress to a temperature and back, and passes the SeekBar's callbacks on
 * to one OnChangeListener in its own form. onTouchEvent records whether the finger moved past the
 * touch slop before the SeekBar handles the event, so the stop callback can tell a drag from a
 * tap.
 */
package com.zalbelix.biz.cp.market_new.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The set-temperature bar of the AC panel: 16 ℃ at 0, 0.1 ℃ a step (setMax(140) reaches 30 ℃).
 * Plus and minus move it by 0.5 ℃. A value from the device moves it silently.
 */
public class ShopTempSeekBar extends SeekBar {

    public static final float MIN_TEMP = 16f;
    private static final int STEPS_PER_DEGREE = 10;

    public interface OnChangeListener {
        void onStartTrackingTouch(boolean fromUser);

        void onProgressChanged(float progress, float rawProgress, boolean fromUser);

        void onStopTrackingTouch(boolean fromUser);

        void onSingleTapUp();
    }

    private OnChangeListener listener;
    /**
     * Mutes only onProgressChanged during setTempProgress; this relies on setProgress reporting
     * the change before it returns, as it does on the UI thread.
     */
    private boolean silent;
    private boolean dragged;
    private float downX;

    public ShopTempSeekBar(Context context) {
        this(context, null);
    }

    public ShopTempSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!silent && listener != null) {
                    // Progress 105 is reported as 26.5 with a raw value of 105.0.
                    listener.onProgressChanged(temperature(progress), progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // dragged was set in onTouchEvent before super ran, so a touch that never
                    // passed the slop ends in onSingleTapUp instead.
                    if (dragged) listener.onStopTrackingTouch(true);
                    else listener.onSingleTapUp();
                }
            }
        });
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setBarEnable(boolean enable) {
        setEnabled(enable);
    }

    /** Shows a temperature without telling the listener (a state from the device). */
    public void setTempProgress(float temp) {
        silent = true;
        // For 26.5, round(10.5 × 10) gives 105. Rounding absorbs float error such as 26.3 − 16
        // coming out slightly over 10.3, and SeekBar clamps values past either end.
        setProgress(Math.round((temp - MIN_TEMP) * STEPS_PER_DEGREE));
        silent = false;
    }

    /** The set temperature with one decimal, e.g. "26.5". */
    public String getTemperature() {
        // Progress 103 gives about 26.299999 as a float; scaling to one place with HALF_UP turns
        // it into 26.3.
        return new BigDecimal(temperature(getProgress())).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public void inCreaseTemp() {
        // Moves five steps per press within the range, so progress 138 goes to 140, not 143. These
        // changes are not muted, so the listener hears them with fromUser false.
        setProgress(Math.min(getMax(), getProgress() + STEPS_PER_DEGREE / 2));
    }

    public void deCreaseTemp() {
        setProgress(Math.max(0, getProgress() - STEPS_PER_DEGREE / 2));
    }

    private static float temperature(int progress) {
        return MIN_TEMP + progress / (float) STEPS_PER_DEGREE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragged = true;
        }
        return super.onTouchEvent(event);
    }
}
