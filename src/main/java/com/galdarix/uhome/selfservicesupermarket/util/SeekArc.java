/*
 * Draws a circular progress control and maps touches on it to a progress value. startAngle,
 * rotation and sweepAngle set the arc, measured clockwise from twelve o'clock. clockwise set to
 * false mirrors both the drawing and the touch x so the two stay in step. A touch becomes an angle
 * along the arc, then progress from 0 to max, which goes to the listener and triggers a redraw.
 * setProgress takes the same path with fromUser false.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆弧拖动条: a progress bar drawn as an arc (start angle, sweep, rotation, direction) with a thumb
 * that follows the finger along the arc.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * Canvas angles start at three o'clock, so -90 moves angle 0 to twelve o'clock.
     */
    private static final int ANGLE_OFFSET = -90;
    private int max = 100;
    private int progress = 0;
    private int startAngle = 0;
    private int sweepAngle = 360;
    private int rotation = 0;
    private boolean clockwise = true;
    private boolean touchInside = true;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float d = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * d);
        arcPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * d);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
        thumbPaint.setColor(Color.parseColor("#1565C0"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 12 dp inset leaves room for the 4 dp stroke and the 8 dp thumb; the arc is the
        // largest centred square that fits.
        float pad = 12 * getResources().getDisplayMetrics().density;
        float size = Math.min(w, h) - 2 * pad;
        float left = (w - size) / 2f, top = (h - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
    }

    /**
     * For startAngle 30 and rotation 0, this gives -60 in canvas terms, which is 30 degrees
     * clockwise from the top.
     */
    private float arcStart() {
        return startAngle + ANGLE_OFFSET + rotation;
    }

    private float progressSweep() {
        // A max of 0 gives an empty progress arc instead of an undefined sweep. Progress 25 of 100
        // on a 360 sweep gives 90.
        return max == 0 ? 0 : (float) progress / max * sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!clockwise) {
            // Mirroring about the arc's centre makes the same angles run counter-clockwise on
            // screen.
            canvas.scale(-1, 1, arcRect.centerX(), arcRect.centerY());
        }
        canvas.drawArc(arcRect, arcStart(), sweepAngle, false, arcPaint);
        canvas.drawArc(arcRect, arcStart(), progressSweep(), false, progressPaint);
        double a = Math.toRadians(arcStart() + progressSweep());
        float r = arcRect.width() / 2f;
        canvas.drawCircle((float) (arcRect.centerX() + r * Math.cos(a)), (float) (arcRect.centerY() + r * Math.sin(a)),
                8 * getResources().getDisplayMetrics().density, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the down means the rest of the gesture, moves and release
                // included, is not delivered here.
                if (ignoreTouch(event.getX(), event.getY())) return false;
                if (listener != null) listener.onStartTrackingTouch(this);
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the pressed state that updateOnTouch sets on each down and move.
                setPressed(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }

    private boolean ignoreTouch(float x, float y) {
        if (touchInside) return false;
        float dx = x - arcRect.centerX(), dy = y - arcRect.centerY();
        // With touchInside false, a down nearer the centre than half the radius (a quarter of the
        // width) is ignored.
        return Math.sqrt(dx * dx + dy * dy) < arcRect.width() / 4f;
    }

    private void updateOnTouch(MotionEvent event) {
        setPressed(true);
        float x = event.getX() - arcRect.centerX();
        float y = event.getY() - arcRect.centerY();
        // Mirrors x to match the mirrored drawing in onDraw.
        if (!clockwise) x = -x;
        // Takes the angle relative to the arc start, then wraps it into 0 to 360. With startAngle
        // and rotation 0, the arc start is -90, so a touch straight right of the centre gives 90.
        // On a 360 sweep with max 100, that becomes progress 25.
        double angle = Math.toDegrees(Math.atan2(y, x)) - arcStart();
        while (angle < 0) angle += 360;
        while (angle >= 360) angle -= 360;
        // A touch in the gap past the sweep leaves progress unchanged.
        if (angle > sweepAngle) return;
        updateProgress((int) Math.round(angle / sweepAngle * max), true);
    }

    private void updateProgress(int p, boolean fromUser) {
        // Clamps to 0 through max, so setProgress(150) with max 100 stores 100.
        p = Math.max(0, Math.min(max, p));
        progress = p;
        // The listener is called on every update, even when the value has not changed.
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The current progress is not re-clamped here; only the next updateProgress clamps to the new
     * max.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setArcRotation(int rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    public void setTouchInSide(boolean touchInside) {
        this.touchInside = touchInside;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }
}
