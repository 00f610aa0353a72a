/*
 * Draws a spinning loading indicator made of 12 rounded bars, each turned 30 degrees further
 * around the view's centre. The bar at index pos gets the darkest gray, and the next four get
 * lighter grays. pos advances one bar per frame, and each draw schedules the next one after 80 ms,
 * so the dark bars appear to rotate.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IOSLoadingView extends View {
    private static final String TAG = "IOSLoadingView";
    private int width;
    private int height;
    private int widthRect;
    private int heigheRect;
    private Paint rectPaint;
    private Rect rect;
    private RectF rectF;
    private int pos = 0;
    private int count = 12;  //绘制的数量
    private float rotateDegree = 30;
    private String[] color = {"#919191","#9C9C9C","#999999","#B0B0B0","#DBDBDB","#FFFFFF"};

    public IOSLoadingView(Context context) {
        this(context, null);
    }

    public IOSLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // If either dimension is AT_MOST, a fixed 200 px side is used. Otherwise the side is the
        // smaller of the two exact sizes, and the view is always measured as a square.
        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST) {
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = Math.min(width, height);
        }
        widthRect = width / 12;
        // A bar is a twelfth of the side wide and 3.5 times that tall, rounded. For a 200 px side,
        // that gives 16 px wide and int(56.5) = 56 px tall.
        heigheRect = (int) (widthRect * 3.5 + 0.5);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built once on the first draw. With a 200 px side, the bar spans 92 to 108 horizontally
        // and 0 to 56 vertically, at the top centre.
        if (rect == null) {
            rect = new Rect((width - widthRect) / 2, 0, (width + widthRect) / 2, heigheRect);
            rectF = new RectF((width - widthRect) / 2, 0, (width + widthRect) / 2, heigheRect);
        }
        for (int i = 0; i < count; i++) {
            // With d = i - pos, where d runs from -11 to 11, d = 0..4 takes color[d], d = -11..-8
            // takes color[d + 12], and everything else takes white. For example, with pos = 10,
            // bar 0 has d = -10 and takes color[2].
            if (i - pos >= 5) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos >= 0 && i - pos < 5) {
                rectPaint.setColor(Color.parseColor(color[i - pos]));
            } else if (i - pos >= -7 && i - pos < 0) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos >= -11 && i - pos < -7) {
                rectPaint.setColor(Color.parseColor(color[i + 12 - pos]));
            }
            canvas.drawRoundRect(rectF, 5, 5, rectPaint);
            // The twelve 30-degree turns add up to 360, so the canvas ends the loop in its
            // original orientation.
            canvas.rotate(rotateDegree, width / 2, width / 2);
        }
        pos++;
        // Wraps pos back to 0 after 11, so the dark head cycles through all twelve bars.
        if (pos > count - 1) {
            pos = 0;
        }
        // Each draw queues the next one about 80 ms later, so the animation keeps running for as
        // long as the view is drawn.
        postInvalidateDelayed(80);
    }
}
