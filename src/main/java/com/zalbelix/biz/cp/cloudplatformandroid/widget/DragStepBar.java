/*
 * A horizontal bar split into `step` cells by thin dividers, where the first curStep cells are
 * filled with a gradient. onMeasure fixes the bar size and derives the cell width and end radius,
 * which onDraw then uses in three passes: rounded background, gradient fill, and dividers on top.
 * Dragging or lifting a finger maps the x position to a cell number, updates curStep, tells the
 * listener and redraws if the number changed. When touch is disabled the listener gets onDisEnable
 * instead and the events are declined.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

/**
 * <p>文件描述：<p>
 */
public class DragStepBar extends View {

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * These start as 322 x 28 dp defaults from init. setBarMeasure then overwrites them with the
     * measured size, which drawing and hit testing use.
     */
    private int barWidth;
    private int barHeight;

    /**
     * Both are set only in setBarMeasure, so they are zero until the first measure pass.
     */
    private float stepWidth;
    private float corner;

    private Paint paint;
    private Path path;

    //进度条背景
    @ColorInt
    private int bgColor = 0xFFDDDDDD;
    //进度条起始颜色
    @ColorInt
    private int gradientStart = 0xFF91C1FE;
    //进度条结束颜色
    @ColorInt
    private int gradientEnd = 0xFF495FE9;
    //分割线颜色
    @ColorInt
    private int dividerColor = 0x80ffffff;
    private float dividerWidth;

    //格子总数，不能小于1
    private int step = 6;
    //当前的步奏
    /**
     * 取值范围0~step,
     * 取0时，表示不涂格子，即什么都没有
     */
    private int curStep = 1;

    /**
     * When false, onTouchEvent reports onDisEnable and returns false so the touch goes to other
     * views.
     */
    private boolean touchEnable = true;

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public DragStepBar(Context context) {
        this(context, null);
    }

    public DragStepBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragStepBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 322, getDisplayMetrics());
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getDisplayMetrics());
        dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics());

        // The numbers below are positions in the R.styleable.ProgressStepBar array, not attribute
        // ids, so each must match that array's order. Here position 2 is read as the start colour
        // and position 1 as the end colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressStepBar);
        bgColor = ta.getColor(0, bgColor);
        gradientStart = ta.getColor(2, gradientStart);
        gradientEnd = ta.getColor(1, gradientEnd);
        dividerColor = ta.getColor(4, dividerColor);
        dividerWidth = ta.getDimension(5, dividerWidth);
        step = ta.getInt(6, step);
        // Taken as given; unlike setDefaultStep, this value is not limited to 0..step.
        curStep = ta.getInt(3, curStep);
        ta.recycle();

        paint = new Paint();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        drawGradient(canvas);
        drawShade(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST axis (e.g. wrap_content) gets the dp default for that axis. EXACTLY and
        // UNSPECIFIED both take the spec size, which for UNSPECIFIED may be 0.
        if (modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.AT_MOST) {
            setBarMeasure(barWidth, barHeight);
        } else if (modeWidth == MeasureSpec.AT_MOST) {
            setBarMeasure(barWidth, sizeHeight);
        } else if (modeHeight == MeasureSpec.AT_MOST) {
            setBarMeasure(sizeWidth, barHeight);
        } else {
            setBarMeasure(sizeWidth, sizeHeight);
        }
    }

    private void setBarMeasure(int width, int height) {
        this.barWidth = width;
        this.barHeight = height;
        // Cell width is the bar width minus the step - 1 dividers, shared evenly. A 966 px bar
        // with 6 steps and 6 px dividers gives (966 - 30) / 6 = 156. corner is half the height,
        // using int division, so the bar ends are semicircles.
        this.stepWidth = (barWidth - (step - 1) * dividerWidth) / step;
        this.corner = barHeight / 2;
        setMeasuredDimension(width, height);
    }

    private void drawBackGround(Canvas canvas) {
        paint.reset();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        paint.setColor(bgColor);

        RectF rectF = new RectF(0, 0, barWidth, barHeight);
        canvas.drawRoundRect(rectF, corner, corner, paint);
    }

    private void drawGradient(Canvas canvas) {
        // With no steps filled, only the background shows under the dividers.
        if (curStep == 0) return;

        // The gradient runs diagonally across the full bar, so a partial fill shows only the start
        // end of the colour range.
        LinearGradient linearGradient = new LinearGradient(0, 0, barWidth, barHeight, gradientStart, gradientEnd, Shader.TileMode.MIRROR);
        // Only when curStep equals step is the fill the full rounded bar. Any other count gets a
        // square right edge.
        if (curStep == step) {
            paint.reset();

            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setShader(linearGradient);

            RectF rectF = new RectF(0, 0, barWidth, barHeight);
            canvas.drawRoundRect(rectF, corner, corner, paint);
        } else {
            paint.reset();

            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setShader(linearGradient);

            RectF rectF = new RectF(0, 0, barHeight, barHeight);
            // The path starts with a left semicircle from the bottom to (corner, 0), then runs
            // right by rectWidth to the right edge of cell curStep, then down and closed. With 156
            // px cells, 6 px dividers, an 84 px height and curStep 2, rectWidth = 312 + 6 - 42 =
            // 276, giving a right edge at 318.
            float rectWidth = curStep * stepWidth + (curStep - 1) * dividerWidth - corner;

            path.reset();
            path.addArc(rectF, 90, 180);
            path.rLineTo(rectWidth, 0);
            path.rLineTo(0, barHeight);
            path.close();

            canvas.drawPath(path, paint);
        }
    }

    private void drawShade(Canvas canvas) {
        paint.reset();

        paint.setColor(dividerColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);

        // Draws step - 1 dividers after the fill so they overlay it. Divider i starts after i
        // cells and i - 1 dividers; with the numbers above, the first spans 156 to 162.
        for (int i = 1; i < step; i++) {
            float left = i * stepWidth + (i - 1) * dividerWidth;
            RectF rect = new RectF(left, 0, left + dividerWidth, barHeight);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            if (onDragStepListener != null) {
                onDragStepListener.onDisEnable();
            }
            return false;
        }
        // ACTION_DOWN only claims the gesture: curStep changes on move and on up or cancel, so a
        // plain tap still selects its cell on release.
        switch (event.getAction()) {
            //检测到手指触碰的时候，即当用户触碰屏幕的时候被触发；
            case MotionEvent.ACTION_DOWN:
                break;
            //只要手指在屏幕上移动，就一直被触发
            case MotionEvent.ACTION_MOVE:
                dealViewTouch(event.getX(), false);
                break;
            //当手指移动到视图对象之外的时候，让对此时间不进行处理；
            case MotionEvent.ACTION_OUTSIDE:
                break;
            //当手指离开屏幕的时候被触发；
            case MotionEvent.ACTION_UP:
            //当该事件被取消的时候触发
            case MotionEvent.ACTION_CANCEL:
                dealViewTouch(event.getX(), true);
                break;
        }
        // Runs for every accepted event so a scrolling parent does not take over the horizontal
        // drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        return true;
    }

    /**
     * The listener hears every move, even when the cell is unchanged. isEnd is true only for up
     * and cancel, and redraws happen only on a change.
     */
    private void dealViewTouch(float x, boolean isEnd) {
        int touchStep = getTouchStep(x);
        boolean flush = touchStep != curStep;
        curStep = touchStep;
        if (onDragStepListener != null) {
            onDragStepListener.onDragStep(curStep, isEnd);
        }
        if (flush) {
            invalidate();
        }
    }

    /**
     * Cell i accepts x in (left, left + stepWidth + dividerWidth], so each divider belongs to the
     * cell on its left, and the last cell reaches barWidth. With 156 px cells and 6 px dividers, x
     * = 160 gives 1 and x = 163 gives 2. An x of 0 or less, or beyond barWidth, matches nothing
     * and keeps curStep, so dragging cannot reach 0.
     */
    private int getTouchStep(float x) {
        int touchStep = curStep;
        for (int i = 0; i < step; i++) {
            float left = i * stepWidth + i * dividerWidth;
            float right = i == (step - 1) ? barWidth : left + stepWidth + dividerWidth;
            if (x > left && x <= right) {
                touchStep = i + 1;
                break;
            }
        }
        return touchStep;
    }

    public int getCurStep() {
        return curStep;
    }

    private OnDragStepListener onDragStepListener;

    public void setOnDragStepListener(OnDragStepListener onDragStepListener) {
        this.onDragStepListener = onDragStepListener;
    }

    /**
     * 设置默认格子数
     */
    public void setDefaultStep(int defaultStep) {
        // Clamps into 0..step: with step 6, an 8 becomes 6 and -3 becomes 0.
        this.curStep = defaultStep > step ? step : Math.max(defaultStep, 0);
        invalidate(); // 重绘视图
    }

    /**
     * onDragStep gets the 1-based cell number and whether the gesture ended. onDisEnable is called
     * for each touch while touch is disabled.
     */
    public interface OnDragStepListener {
        void onDragStep(int step, boolean isEnd);
        void onDisEnable();
    }
}
