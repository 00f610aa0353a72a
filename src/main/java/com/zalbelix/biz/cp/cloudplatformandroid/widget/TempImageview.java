/*
 * Maps the set temperature onto a 270-degree arc that opens at the bottom, running clockwise from
 * 135 degrees (lower left) to 45 degrees (lower right). onDraw fills the arc in proportion to
 * temp. onTouchEvent turns the touch angle back into a whole-degree temperature, stores it,
 * redraws and reports it. setOnLine gates touches and recolours the fill, and setTemp clamps
 * values set from outside.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The outer ring of the set temperature (16 to 30 ℃) on the unit control screen: the arc shows
 * the set temperature, dragging along it changes it. The listener gets every change while
 * dragging (isDown false) and the last one when the finger lifts (isDown true).
 */
public class TempImageview extends View {

    public static final double MIN_TEMP = 16;
    public static final double MAX_TEMP = 30;
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    public interface OnTempChangeListener {
        void onChange(double temp, boolean isDown);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always between MIN_TEMP and MAX_TEMP; touch sets only whole numbers, while setTemp may set
     * fractions.
     */
    private double temp = MIN_TEMP;
    private boolean onLine = true;
    private OnTempChangeListener listener;

    public TempImageview(Context context) {
        this(context, null);
    }

    public TempImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#E6ECF5"));
        valuePaint.set(trackPaint);
        valuePaint.setColor(Color.parseColor("#5882FC"));
    }

    public void setChangeListener(OnTempChangeListener listener) {
        this.listener = listener;
    }

    public void setTemp(Double temp) {
        // A null value is ignored and the current temperature is kept.
        if (temp == null) return;
        this.temp = Math.max(MIN_TEMP, Math.min(MAX_TEMP, temp));
        invalidate();
    }

    public double getTemp() {
        return temp;
    }

    /** Offline or switched off: grey ring, no dragging. */
    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
        valuePaint.setColor(Color.parseColor(onLine ? "#5882FC" : "#CCCCCC"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by a full stroke width, so the outer edge of the stroke sits half a stroke inside
        // the square.
        float pad = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + pad, (getHeight() - size) / 2 + pad,
                (getWidth() + size) / 2 - pad, (getHeight() + size) / 2 - pad);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // At 23 degrees the fill sweeps (23 − 16) / 14 × 270 = 135 degrees, ending straight above
        // the centre.
        float sweep = (float) ((temp - MIN_TEMP) / (MAX_TEMP - MIN_TEMP) * SWEEP_ANGLE);
        canvas.drawArc(oval, START_ANGLE, sweep, false, valuePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the event; on ACTION_DOWN that drops the whole gesture, so no
        // moves and no up follow while the view is disabled or offline.
        if (!isEnabled() || !onLine) {
            return false;
        }
        // With screen y growing downward, atan2 gives angles in drawArc's clockwise convention,
        // from -180 to 180. Adding 360 keeps fromStart between 45 and 405 before the modulo, so it
        // is never negative afterwards.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        double fromStart = (angle - START_ANGLE + 360) % 360;
        // Touches in the bottom gap (fromStart above 270) leave temp unchanged. A touch straight
        // above the centre gives angle -90, fromStart 135 and round(16 + 7) = 23; one straight to
        // the right gives fromStart 225 and round(27.67) = 28.
        if (fromStart <= SWEEP_ANGLE) {
            temp = Math.round(MIN_TEMP + fromStart / SWEEP_ANGLE * (MAX_TEMP - MIN_TEMP));
            invalidate();
        }
        boolean up = event.getAction() == MotionEvent.ACTION_UP;
        // ACTION_DOWN updates the ring but is not reported; the listener sees only moves and the
        // final up.
        if (listener != null && (up || event.getAction() == MotionEvent.ACTION_MOVE)) {
            listener.onChange(temp, up);
        }
        return true;
    }
}
