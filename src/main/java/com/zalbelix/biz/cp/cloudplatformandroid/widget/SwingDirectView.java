/*
 * Draws a quarter-circle selector with five numbered steps and lets the user drag a pointer to
 * choose one. The pivot sits at the view's top-right corner (cirCleX is the outer radius and
 * cirCleY is 0). Every part is therefore laid out between 90 degrees (straight down) and 180
 * degrees (straight left), with angles growing clockwise. onDraw paints the fan and pointer, then
 * the arc band with its dots and ticks, then the labels, all reusing one Paint and one Path.
 * Touches map the finger's angle to a step, store it in curPosition, notify the listener and
 * redraw; setCurPosition and setEnable change the same state from code.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class SwingDirectView extends View {

    /**
     * 档位数
     */
    private final int uniform = 5;

    private float fanRadius;
    private float fanRightSpacing;
    private float arcCircleRadius;
    private float arcFanOffset;
    private float arcDownOffset;
    private float outArcOffset;
    private float textSize;
    private float outFanOffset;
    private float cirCleX;
    private float cirCleY;
    private float outCirCleRadius;
    private int fanBgStartColor;
    private int fanBgEndColor;
    private int fanStartColor;
    private int fanEndColor;
    private int pointerBorderStartColor;
    private int pointerBorderEndColor;
    private int pointerStartColor;
    private int pointerEndColor;
    private int arcStartColor;
    private int arcEndColor;
    private int dotSelectColor;
    private int textColor;
    private int textSelectColor;
    private int textDisableColor;
    private int fanBgDisableStartColor;
    private int fanBgDisableEndColor;
    private int arcDisableStartColor;
    private int arcDisableEndColor;
    private float dotLineWidth;
    private float pointerStrokeWidth;
    private float dotBaseRadius;
    private float dotStep;
    private float dotStrokeWidth;
    private float pointerHeight;
    private float eachDegree;//每一格的角度
    private float pointerDegree;// 指针角度
    private Paint paint;
    private Path path;
    /**
     * Selected step, kept within 1..uniform by setCurPosition and getTouchPosition. It starts at
     * the last step, which shows the whole fan selected and the pointer straight down.
     */
    private int curPosition = uniform;
    /**
     * When false, only the background, arc and labels are drawn in their disabled colours, and
     * touches are consumed without changing the step.
     */
    private boolean enable = true;

    private DisplayMetrics displayMetrics;
    private OnPositionChangeListener onDragListener;


    public SwingDirectView(Context context) {
        this(context, null);
    }

    public SwingDirectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwingDirectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Every size below is converted from dp, so displayMetrics must be set first. The radii
        // nest outward: fan 100dp, arc 115dp, outer circle 135dp; the outer radius is also the
        // pivot x.
        displayMetrics = getResources().getDisplayMetrics();
        fanRadius = initDpSize(100);
        fanRightSpacing = initDpSize(10);
        arcFanOffset = initDpSize(15);
        arcCircleRadius = fanRadius + arcFanOffset;
        outArcOffset = initDpSize(20);
        outCirCleRadius = arcCircleRadius + outArcOffset;
        arcDownOffset = initDpSize(5);
        textSize = initDpSize(12);
        // Equals pivot x minus fanRadius (135 − 100 = 35dp), so it is the left edge of the fan
        // circle's bounding oval.
        outFanOffset = outArcOffset + arcFanOffset;
        dotBaseRadius = initDpSize(1.5f);
        dotStep = initDpSize(0.6f);
        pointerHeight = initDpSize(7);
        pointerStrokeWidth = initDpSize(2.5f);
        dotLineWidth = initDpSize(9);
        dotStrokeWidth = initDpSize(1);

        fanBgStartColor = initColor("#338CA8FF");
        fanBgEndColor = initColor("#33557AF8");
        fanStartColor = initColor("#8CA8FF");
        fanEndColor = initColor("#557AF8");
        pointerBorderStartColor = initColor("#A4BAFF");
        pointerBorderEndColor = initColor("#3D58B4");
        pointerStartColor = initColor("#9CB4FE");
        pointerEndColor = initColor("#86A1F9");
        arcStartColor = initColor("#666666");
        arcEndColor = initColor("#C6C6C6");
        dotSelectColor = initColor("#5882FC");
        textColor = initColor("#333333");
        textSelectColor = initColor("#5882FC");
        textDisableColor = initColor("#999999");
        fanBgDisableStartColor = initColor("#F9F9F9");
        fanBgDisableEndColor = initColor("#EBEBEB");
        arcDisableStartColor = initColor("#999999");
        arcDisableEndColor = initColor("#DEDEDE");

        eachDegree = 18.0f;
        // Width of the pointer wedge: 18 / 3 = 6 degrees, centred on the pointer direction.
        pointerDegree = eachDegree / 3;
        // With the pivot at the right edge and the top, only the lower-left quarter of each circle
        // falls inside the view.
        cirCleX = outCirCleRadius;
        cirCleY = 0;
        paint = new Paint();
        path = new Path();
    }

    private float initDpSize(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    private int initColor(String colorStr) {
        return Color.parseColor(colorStr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view is always a square of outer radius plus right
        // spacing, 135dp + 10dp = 145dp.
        int size = (int) (outCirCleRadius + fanRightSpacing);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画点面板背景
        drawFanBg(canvas);
        // 画圆弧
        drawArc(canvas);
        // 画刻度数值
        drawText(canvas);
    }

    private void resetPaint() {
        // One Paint serves every drawing step, so the shader, colour, style and stroke left by the
        // previous step are cleared here.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    // 点面板背景
    private void drawFanBg(Canvas canvas) {
        //背景色
        resetPaint();
        // The background wedge always covers 90 to 180 degrees; the selected wedge and the pointer
        // are drawn over it only when enabled.
        paint.setStyle(Paint.Style.FILL);
        RadialGradient radialGradient = new RadialGradient(cirCleX, cirCleY,
                fanRadius, enable ? fanBgStartColor : fanBgDisableStartColor, enable ? fanBgEndColor : fanBgDisableEndColor, Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        // Bounding box of the fan circle, centred on the pivot with radius fanRadius; it is reused
        // for the selected wedge and the pointer head.
        RectF oval = new RectF(outFanOffset, -fanRadius, cirCleX + fanRadius, fanRadius);
        canvas.drawArc(oval, 90, 90, true, paint);

        /*
         * 以下有可用的
         */
        if (!enable){
            return;
        }
        resetPaint();

        RadialGradient radialGradient1 = new RadialGradient(cirCleX, cirCleY,
                fanRadius, fanStartColor, fanEndColor, Shader.TileMode.CLAMP);

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(radialGradient1);
        // A negative sweep runs from 180 (left) counterclockwise toward 90 (down), eachDegree per
        // step: step 2 fills 180 to 144, step 5 the whole quarter.
        canvas.drawArc(oval, 180, -eachDegree * curPosition, true, paint);
        // 画指针的边框
        canvas.save();
        LinearGradient borderGradient = new LinearGradient(cirCleX, cirCleY,
                cirCleX, fanRadius + pointerHeight,
                pointerBorderStartColor, pointerBorderEndColor, Shader.TileMode.MIRROR);

        //旋转角度
        canvas.rotate((uniform - curPosition) * eachDegree, cirCleX, cirCleY);

        resetPaint();
        path.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Filling and stroking together widens the shape by the stroke width, which shows as a
        // border around the wedge drawn over it next.
        paint.setStrokeWidth(pointerStrokeWidth);
        paint.setShader(borderGradient);
        // Two corners on the fan circle at 90 ± 3 degrees. The path runs pivot, left corner, a tip
        // pointerHeight below the circle, right corner, then back to the pivot.
        float startX = (float) (cirCleX + fanRadius * Math.cos(Math.toRadians(pointerDegree / 2 + 90)));
        float startY = (float) (cirCleY + fanRadius * Math.sin(Math.toRadians(pointerDegree / 2 + 90)));
        float endX = (float) (cirCleX + fanRadius * Math.cos(Math.toRadians(90 - pointerDegree / 2)));
        float endY = (float) (cirCleY + fanRadius * Math.sin(Math.toRadians(90 - pointerDegree / 2)));

        path.moveTo(cirCleX, cirCleY);
        path.lineTo(startX, startY);
        path.lineTo(cirCleX, fanRadius + pointerHeight);
        path.lineTo(endX, endY);
        path.lineTo(cirCleX, cirCleY);

        canvas.drawPath(path, paint);

        RadialGradient pointerGradient = new RadialGradient(cirCleX, cirCleY,
                fanRadius, pointerStartColor, pointerEndColor, Shader.TileMode.CLAMP);
        paint.setShader(pointerGradient);
        paint.setStyle(Paint.Style.FILL);

        // This 6-degree wedge stops at fanRadius, so the stroked outline and the tip beyond the
        // circle stay visible around it.
        canvas.drawArc(oval, 90 - pointerDegree / 2, pointerDegree, true, paint);
        canvas.restore();
    }

    // 画圆弧 与 刻度线
    private void drawArc(Canvas canvas) {

        resetPaint();
        // The outline is a band between two quarter arcs of radius arcCircleRadius, the lower one
        // shifted down by arcDownOffset. Short vertical lines join the two arcs at each end.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(dotStrokeWidth);
        LinearGradient line_gradient = new LinearGradient(outArcOffset, 0, cirCleX, cirCleX + arcDownOffset,
                enable ? arcStartColor : arcDisableStartColor, enable ? arcEndColor : arcDisableEndColor, Shader.TileMode.MIRROR);
        paint.setShader(line_gradient);

        path.reset();
        // The left edge outArcOffset equals pivot x minus arcCircleRadius (135 − 115 = 20dp).
        RectF arcRectF = new RectF(outArcOffset, -arcCircleRadius, cirCleX + arcCircleRadius, arcCircleRadius);
        path.arcTo(arcRectF, 180, -90, true);
        path.rLineTo(0, arcDownOffset);
        RectF arcBottomRectF = new RectF(outArcOffset, arcDownOffset - arcCircleRadius, cirCleX + arcCircleRadius, arcDownOffset + arcCircleRadius);
        path.arcTo(arcBottomRectF, 90, 90, true);
        path.rLineTo(0, -arcDownOffset);

        // Each tick runs from the arc outward by dotLineWidth (9dp).
        float endCircleRadius = arcCircleRadius + dotLineWidth;
        for (int i = 0; i < uniform; i++) {
            // Dots grow with the step: 1.5 + 0.6 × (i + 1) dp, from 2.1dp at step 1 to 4.5dp at
            // step 5.
            float pointerRadius = dotBaseRadius + (i + 1) * dotStep;
            // Step i + 1 sits at 180 − (i + 1) × 18 degrees: 162 for step 1, 90 for step 5. Half
            // of arcDownOffset is added to y so the dot sits midway in the band.
            float pointX = (float) (cirCleX + arcCircleRadius * Math.cos(Math.toRadians(180 - (i + 1) * eachDegree)));
            float pointY = (float) (cirCleY + arcDownOffset / 2 + arcCircleRadius * Math.sin(Math.toRadians(180 - (i + 1) * eachDegree)));
            path.addCircle(pointX, pointY, pointerRadius, Path.Direction.CW);

            float endPX = (float) (cirCleX + endCircleRadius * Math.cos(Math.toRadians(180 - (i + 1) * eachDegree)));
            float endPY = (float) (cirCleY + arcDownOffset / 2 + endCircleRadius * Math.sin(Math.toRadians(180 - (i + 1) * eachDegree)));
            path.moveTo(pointX, pointY);
            path.lineTo(endPX, endPY);

        }
        // Band, dots and ticks share one path and one gradient, so a single call draws them all.
        canvas.drawPath(path, paint);

        /*
         * 以下有可用的
         */
        if (!enable){
            return;
        }

        resetPaint();

        path.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(dotStrokeWidth);
        paint.setColor(dotSelectColor);
        // The selected dot and tick are drawn again on top in the solid select colour. They use
        // the loop's size and angle formula, with curPosition in place of i + 1.
        float pointerRadius = dotBaseRadius + curPosition * dotStep;
        float pointX = (float) (cirCleX + arcCircleRadius * Math.cos(Math.toRadians(180 - curPosition * eachDegree)));
        float pointY = (float) (cirCleY + arcDownOffset / 2 + arcCircleRadius * Math.sin(Math.toRadians(180 - curPosition * eachDegree)));
        path.addCircle(pointX, pointY, pointerRadius, Path.Direction.CW);

        float endPX = (float) (cirCleX + endCircleRadius * Math.cos(Math.toRadians(180 - curPosition * eachDegree)));
        float endPY = (float) (cirCleY + arcDownOffset / 2 + endCircleRadius * Math.sin(Math.toRadians(180 - curPosition * eachDegree)));
        path.moveTo(pointX, pointY);
        path.lineTo(endPX, endPY);
        canvas.drawPath(path, paint);

    }

    private void drawText(Canvas canvas) {
        resetPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels sit 19dp outside the arc, on the same angles as the dots.
        float textOffset = initDpSize(19);
        float offset = arcCircleRadius + textOffset;
        for (int i = 0; i < uniform; i++) {
            if (enable){
                // Label i + 1 is highlighted when it equals the current step.
                paint.setColor(i == curPosition-1 ? textSelectColor :textColor);
            }else {
                paint.setColor(textDisableColor);
            }
            float textX = (float) (cirCleX + offset * Math.cos(Math.toRadians(180 - (i + 1) * eachDegree)));
            // Adds the full arcDownOffset to y, where the dots add only half of it.
            float textY = (float) (cirCleY + arcDownOffset + offset * Math.sin(Math.toRadians(180 - (i + 1) * eachDegree)));
            canvas.drawText(String.valueOf(i + 1), textX, textY, paint);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled still consumes the gesture, but the step does not change.
        if(!enable)
            return true;

        // ACTION_DOWN is not handled, but returning true keeps the gesture coming, so the step
        // moves only on drag and on release. Release and cancel report isOver as true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dealTouch(event.getX(), event.getY(), false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dealTouch(event.getX(), event.getY(), true);
                break;
        }

        // Requested on every event so that a scrolling parent does not take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void dealTouch(float x, float y, boolean isOver) {
        int temp = getTouchPosition(x, y);
        // The listener hears every move even when the step is unchanged; the view redraws only on
        // a change.
        boolean hasChanged = temp != curPosition;
        curPosition = temp;
        if (onDragListener != null) {
            onDragListener.onDragPosition(curPosition, isOver);
        }
        if (hasChanged) {
            invalidate();
        }
    }

    private int getTouchPosition(float x, float y) {
        // An angle outside every band, or exactly on a band boundary, keeps the current step.
        int temp = curPosition;
        float degree = getToucheDegree(x, y);
        float offsetDegree = eachDegree / 2;
        for (int i = 0; i < uniform; i++) {
            // The band for step i + 1 is centred on its dot: (180 − 18(i+1) − 9, 180 − 18i − 9). A
            // touch at 120 degrees matches i = 2, the band (117, 135), so step 3. Step 1 covers
            // 153 to 171, and 171 to 180 matches nothing.
            float temp1 = 180 - eachDegree * i - offsetDegree;
            float temp2 = 180 - eachDegree * (i + 1) - offsetDegree;
            if (degree > temp2 && degree < temp1) {
                temp = (i + 1);
                break;
            }
        }
        return temp;
    }

    private float getToucheDegree(float x, float y) {
        // Because y grows downward, atan2 gives the canvas convention: directly below the pivot is
        // 90 and left is 180. Results lie between −180 and 180.
        return (float) (Math.atan2(y - cirCleY, x - cirCleX) * 180 / Math.PI);
    }

    public void setCurPosition(int position) {
        // Out-of-range values are clamped, so 0 becomes 1 and 9 becomes 5; the listener is not
        // called from here.
        if (position <= 0) {
            position = 1;
        } else if (position > uniform) {
            position = uniform;
        }
        curPosition = position;
        invalidate();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        // Null is allowed; dealTouch checks for it before calling.
        this.onDragListener = listener;
    }

    public interface OnPositionChangeListener {
        /**
         * currentPosition is a step in 1..5; isOver is true only for release or cancel.
         */
        void onDragPosition(int currentPosition, boolean isOver);
    }

}
