/*
 * Draws a quarter-circle dial near the top-right corner, split into uniform equal sectors numbered
 * 1 at the left edge to 5 at the bottom, and lets the user drag across it to pick one. Measuring
 * derives all the geometry from the side length in setBarMeasure. Drawing paints, in order, a
 * background rectangle, the numbers, then the gradient fan with an outline and dot over the sector
 * at curPosition. Each touch move maps the finger's angle around the fan centre to a sector,
 * updates curPosition, redraws only when it changed, and reports both moves and the finger lifting
 * to the listener.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 模式方向环绕控件
 */
public class AroundDirection extends View {

    /**
     * Starts at 150dp, but setBarMeasure overwrites it with the measured side, and later measure
     * passes reuse that value.
     */
    private int size; //宽高
    private int bgOffset; //背景右侧偏移
    private int fanBgSize; //扇形背景大小
    private float fanCircleX; //扇形背景中心x轴
    private float fanCircleY; //扇形背景中心y轴
    private int fanOffset; //扇形偏移
    private int fanRadius; //扇形半径
    private int inCircleRadius; //内圆半径
    private int uniform = 5;  //控件数量
    private int curPosition = 1; //当前的下标1-5
    /**
     * The 90-degree sweep divided by uniform, which gives 18 degrees per sector with 5 sectors.
     */
    private float eachDegree; //每个控件占据的角度数
    private float textSize; //文字大小
    private int bgColor;
    private int gdtStartColor;
    private int gdtEndColor;
    private int idtBorderColor;
    private int textDfColor;
    private int textSltColor;

    private int strokeWidth;
    private Paint paint;
    /**
     * Total sweep of the fan in degrees.
     */
    private final float degree = 90f;
    private OnPositionChangeListener onDragListener;

    public AroundDirection(Context context) {
        this(context, null);
    }

    public AroundDirection(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AroundDirection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        DisplayMetrics dm = getDisplayMetrics();
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, dm);
        bgOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        fanOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        inCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
        bgColor = Color.parseColor("#FFF1F4F6");
        gdtStartColor = Color.parseColor("#FF2478AB");
        gdtEndColor = Color.parseColor("#FFFFFFFF");
        idtBorderColor = Color.parseColor("#FF2478ab");
        textDfColor = Color.parseColor("#FF000000");
        textSltColor = Color.parseColor("#FF26C7DC");
        strokeWidth = 2;
        eachDegree = degree / uniform;
        paint = new Paint();
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When both sides are wrap_content, the view takes the current size. Otherwise it is a
        // square of the smaller given side, and a zero falls back to size.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            //宽高都是wrap_content
            setBarMeasure(size, size);
        } else {
            //宽高都是固定大小或者一个固定大小一个wrap_content
            int width = Math.min(widthSize, heightSize);
            width = width == 0 ? size : width;

            setBarMeasure(width, width);
        }
    }

    /**
     * Worked example with size 300px at density 2: bgOffset is 40 and fanOffset is 20, so
     * fanBgSize is 260, fanRadius is 220 and the centre is (280, 20).
     */
    private void setBarMeasure(int sWidth, int sHeight) {
        size = sWidth;
        fanBgSize = size - bgOffset;
        fanRadius = fanBgSize - 2 * fanOffset;
        fanCircleX = size - fanOffset;
        fanCircleY = fanOffset;
        setMeasuredDimension(sWidth, sHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
        drawFan(canvas);
    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);//是否抗锯齿
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // Fills from bgOffset to the right edge and down to fanBgSize, leaving a strip of width
        // bgOffset on the left.
        canvas.drawRect(new RectF(bgOffset, 0, size, fanBgSize), paint);
    }


    /**
     * 画文字
     */
    private void drawText(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true); //文字加粗
        //半径
        int offset = bgOffset * 3 / 4;
        // The text radius is the side length minus three quarters of bgOffset. For the 300px
        // example that is 270, beyond fanRadius 220, so the numbers sit outside the fan's rim.
        int radius = size - offset;
        for (int i = 0; i < uniform; i++) {
            if (i == curPosition - 1) {
                paint.setColor(textSltColor);
            } else {
                paint.setColor(textDfColor);
            }
            //角度叠加
            float degree = eachDegree * i + (eachDegree / 2);
            float angle = 180f - degree;
            float x = (float) (fanCircleX + radius * Math.cos(Math.toRadians(angle)));
            float y = (float) (fanCircleY + radius * Math.sin(Math.toRadians(angle)));
            canvas.drawText(String.valueOf(i + 1), x, y, paint);
        }
    }

    /**
     * 画扇形
     */
    private void drawFan(Canvas canvas) {
        paint.reset();
        RadialGradient radialGradient = new RadialGradient(fanCircleX, fanCircleY, fanRadius, gdtStartColor, gdtEndColor, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);//是否抗锯齿
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(radialGradient);

        //绘制扇形
        RectF rectF = new RectF(fanOffset + bgOffset, fanCircleY - fanRadius, fanCircleX + fanRadius, fanOffset + fanRadius);
        // Android arc angles run clockwise from the positive x axis. Starting at 90, which points
        // down, and sweeping 90 degrees to 180, which points left, gives the lower-left quarter
        // disc.
        canvas.drawArc(rectF, 90f, degree, true, paint);
        //绘制指示
        drawIndicator(canvas, rectF);
    }

    /**
     * 绘制指示线以及指示圆点
     */
    private void drawIndicator(Canvas canvas, RectF rect) {
        // 绘制指示线
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(idtBorderColor);
        paint.setStrokeWidth(strokeWidth);
        // For curPosition 3 the start is 144, and the negative sweep outlines the sector from 126
        // to 144 degrees, including its radial edges because useCenter is true.
        float start = 180 - (curPosition - 1) * eachDegree;
        canvas.drawArc(rect, start, -eachDegree, true, paint);
        // 绘制指示圆点
        float degree = start - eachDegree / 2;

        // The dot sits on the fan's rim at the middle angle of the selected sector, which is 135
        // degrees for position 3.
        float cx = (float) (fanCircleX + fanRadius * Math.cos(Math.toRadians(degree)));
        float cy = (float) (fanCircleY + fanRadius * Math.sin(Math.toRadians(degree)));

        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        paint.setStrokeWidth(2);
        canvas.drawCircle(cx, cy, inCircleRadius, paint);
        //绘制外环
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(idtBorderColor);
        paint.setStrokeWidth(strokeWidth);
        // The outer ring's radius is the dot radius plus the stroke width, so it traces just
        // outside the white dot.
        canvas.drawCircle(cx, cy, inCircleRadius + strokeWidth, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN has no case here, but the method still returns true. That makes the view the
        // target of the later move and up events of the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                dealTouch(x, y, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //回调是否指定位置
                float x1 = event.getX();
                float y1 = event.getY();
                dealTouch(x1, y1, true);
                break;
        }
        // Stops parent containers from taking the gesture over mid-drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * The listener hears every move even when the sector is unchanged, while invalidate runs only
     * on a change.
     */
    private void dealTouch(float x, float y, boolean isFinish) {
        int tempPosition = getTouchPosition(x, y);
        boolean hasChanged = tempPosition != curPosition;
        curPosition = tempPosition;
        if (onDragListener != null) {
            onDragListener.onDragPosition(curPosition, isFinish);
        }
        if (hasChanged) {
            //刷新界面
            invalidate();
        }
    }

    /**
     * 获取手指触摸角度数
     */
    private float getToucheDegree(float x, float y) {
        float hypotenuse, adjacentLine;
        hypotenuse = x - fanCircleX;
        adjacentLine = y - fanCircleY;
        // atan2 of the y and x offsets from the fan centre, with screen y pointing down, yields
        // the same clockwise angle convention drawArc uses. Points inside the fan give values
        // between 90 and 180.
        double radian = Math.atan2(adjacentLine, hypotenuse);
        float degree = (float) (radian * 180 / Math.PI);
        Log.d("around_direction","夹角度数：" + degree);
        return degree;
    }

    /**
     * 获取手指当前放置的位置
     */
    private int getTouchPosition(float x, float y) {

        // Defaults to the current index. A touch outside the 90-to-180 range, or exactly on a
        // sector boundary, matches no sector and keeps the selection; for example, a point above
        // the centre gives a negative angle. At 170 degrees the first band (162 to 180) matches,
        // giving 1, and at 100 degrees the last band (90 to 108) matches, giving 5.
        int index = curPosition;
        float degree = getToucheDegree(x, y);
        for (int i = 0; i < uniform; i++) {
            float startDegree = 180 - i * eachDegree;
            float endDegree = 180 - (i + 1) * eachDegree;
            if (degree > endDegree && degree < startDegree) {
                index = i + 1;
                break;
            }
        }
        Log.d("around_direction","index="+index);
        return index;
    }

    /**
     * 设置初始化指示到某个位置
     *
     * @param index 下标（1~5）
     */
    public void setCurPosition(int index) {
        // Any value outside 1 to 5 becomes 1. This path does not call the listener.
        curPosition = index <= 0 || index > 5 ? 1 : index;
        invalidate();
    }


    /**
     * 设置拖动位置变化监听
     */
    public void setOnPositionChangeListener(OnPositionChangeListener dragListener) {
        this.onDragListener = dragListener;
    }

    public interface OnPositionChangeListener {
        /**
         * 拖动位置监听
         *
         * @param index    下标：1~5
         * @param isFinish 是否手指抬起
         */
        void onDragPosition(int index, boolean isFinish);
    }

}
