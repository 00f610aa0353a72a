/*
 * Draws a row of up to maxCount filled dots: count dots in the background colour, with the first
 * progress dots painted over in the progress colour. The view's size is fixed at construction from
 * maxCount, whatever the current count, and setProgress clamps its inputs before redrawing.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

public class CircleStepBar extends View {
    private int barWidth;  //宽度
    private int barHeight;  //高度
    private int radius; //圆半径
    private int dia; //圆直径
    private int space; //圆之间的间距
    private int spaceNum; //圆之间的间距数
    private Paint paint;
    private int bgColor = 0xFFD8D8D8;
    private int progressColor = 0xFF5882FC;
    private int maxCount = 4;
    private int count = 0;
    private int progress = 0;

    public CircleStepBar(Context context) {
        this(context, null);
    }

    public CircleStepBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleStepBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        radius = SizeUtils.dp2px(6);
        dia = radius * 2;
        space = SizeUtils.dp2px(6);
        measureWidget();
    }

    /**
     * With a 6dp radius, 6dp spacing and maxCount 4, the width is 4×12 + 3×6 = 66dp and the height
     * is 12dp.
     */
    private void measureWidget() {
        spaceNum = maxCount - 1;
        barWidth = maxCount * dia + space * spaceNum;
        barHeight = dia;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
        drawProgress(canvas);
    }

    private void drawBg(Canvas canvas) {
        if (count == 0) return;
        paint.reset();
        paint.setAntiAlias(true);//是否抗锯齿
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        paint.setColor(bgColor);
        // Dot i is centred at radius + (dia + space)·(i − 1), so dot 1 is at 6dp and dot 2 at
        // 24dp, all on the vertical centre line.
        for (int i = 1; i <= count; i++) {
            //绘制背景圆
            canvas.drawCircle(radius + (dia + space) * (i - 1), radius, radius, paint);
        }
    }

    private void drawProgress(Canvas canvas) {
        if (progress == 0) return;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        paint.setColor(progressColor);
        // Progress dots reuse the background centres and never exceed count, so they always cover
        // existing background dots.
        for (int i = 1; i <= progress; i++) {
            canvas.drawCircle(radius + (dia + space) * (i - 1), radius, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports the fixed bar size.
        setMeasuredDimension(barWidth, barHeight);
    }


    /**
     * The total is clamped to the range 0 to maxCount, and progress to the range 0 to that count.
     * For example, (6, 5) gives 4 and 4, and (3, −1) gives 3 and 0.
     */
    public void setProgress(int _sum, int _p) {
        if (_sum < 0) {
            count = 0;
        } else {
            count = Math.min(_sum, maxCount);
        }
        if (_p < 0) {
            progress = 0;
        } else {
            progress = Math.min(_p, count);
        }
        invalidate();
    }
}
