/*
 * Draws a round dial in three steps. First comes a full translucent ring inset by the padding.
 * Then `progress` white tick marks are stepped around the centre, each NUM_ANG / scaleNum degrees
 * apart, with opacity rising tick by tick. Last comes optional centred text. During drawing the
 * view rotates itself by -45 degrees, and the text is drawn on a canvas turned back by +45 so it
 * stays level. Only setProgress triggers a redraw; the other setters take effect on the next draw.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * <p>文件描述：控温页面刻度表盘控件<p>
 */
public class DialView extends View{
    /**
     * Total sweep shared by scaleNum ticks: with the defaults, 270 / 60 gives 4.5 degrees between
     * ticks.
     */
    public final static float NUM_ANG = 270;//刻度角度
    //圆弧上刻度个数
    private int scaleNum = 60;
    //圆弧上刻度进度条
    private int progress = 10;
    /**
     * Tick length in pixels. It also adds to the ring stroke width in onDraw.
     */
    private float scaleHeight;
    //画笔
    private Paint paint;
    //宽度
    private float scaleWith;
    /**
     * Recomputed on every draw, so getRadius returns 0 until the view has been drawn once.
     */
    private float radius;

    //文字颜色
    private int textColor = 0xFFFFFFFF;
    //背景色
    private int bgColor = 0x33FFFFFF;

    private String centerText;
    private int cenTextSize = 40;

    @ColorInt
    private int startColor = 0x88FFFFFF;
    @ColorInt
    private int endColor = 0x00FFFFFF;


    public DialView(Context context) {
        super(context);
        init();
    }

    public DialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getScaleNum() {
        return scaleNum;
    }

    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The only setter that calls invalidate; the dial redraws with the new tick count.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getCenTextSize() {
        return cenTextSize;
    }

    public void setCenTextSize(int cenTextSize) {
        this.cenTextSize = cenTextSize;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public float getScaleWith() {
        return scaleWith;
    }

    public void setScaleWith(float scaleWith) {
        this.scaleWith = scaleWith;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public float getRadius() {
        return radius;
    }


    /**
     * Converts the default tick length (10dp) and tick width (2dp) to pixels once, at
     * construction.
     */
    private void init(){
        scaleHeight = dpToPixel(10);
        scaleWith = dpToPixel(2);
    }

    /**
     *  dp转px
     */
    public static float dpToPixel(float dp) {
        // Uses the system display density rather than the view's own resources.
        return (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        //圆心
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // The ring stroke is the tick length plus 10dp. A stroke is centred on its path, so
        // insetting the rect by half the stroke keeps the ring inside the padding.
        float outerCircleWidth = scaleHeight + dpToPixel(10);//圆环的宽度
        float outerRadius = outerCircleWidth / 2;// 圆环宽度的一半
        // Taken from the horizontal space only; the height plays no part in tick placement.
        radius = (getWidth() - getPaddingStart() - getPaddingEnd()) / 2;// 半径
        //画圆环
        canvas.save();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerCircleWidth);
        RectF rect = new RectF(
                getPaddingStart() + outerRadius,
                getPaddingTop() + outerRadius,
                getWidth() - getPaddingEnd() - outerRadius,
                getHeight() - getPaddingBottom() - outerRadius);
        canvas.drawArc(rect, 0, 360, false, paint);
        canvas.restore();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(scaleWith);//设置画笔刻度的宽度
        canvas.save();
        //画进度条
        for (int i = 1; i < progress + 1; i++) {
            // Opacity grows from 128 by 128 / progress per tick. With progress 4 the ticks get
            // 128, 160, 192, 224, so the last tick is always below full opacity.
            int alpha = (i-1)*128/progress+128;
            //如果只有一格就显示全色
            alpha = progress == 1 ? 255 : alpha;
            paint.setColor(Color.argb(alpha,255,255,255));
            RectF rectF = new RectF();
            // Tick bounds are measured from the circle's left edge: a 2 px tall strip spanning
            // scaleHeight, 4dp in from the radius, centred on centerY.
            rectF.left = centerX - radius + scaleHeight + dpToPixel(4);
            rectF.top = centerY - 1f;
            rectF.right = centerX - radius + dpToPixel(4);
            rectF.bottom = centerY + 1f;
            canvas.drawRoundRect(rectF,dpToPixel(1),dpToPixel(1),paint);
            float startAngle = NUM_ANG / scaleNum;
            canvas.rotate(startAngle, centerX, centerY);
        }
        canvas.restore();
        // Rotates the whole view, including the ring and ticks just drawn, so the 270 degree tick
        // sweep is tilted on screen.
        setRotation(-45f);
        if (centerText != null && !centerText.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER); // 设置画笔文字对齐方式
            paint.setTextSize(cenTextSize);
            // Turns the canvas back by the view's -45 so the text reads level. The baseline, not
            // the text middle, sits on centerY, and the size is in raw pixels.
            canvas.rotate(45f, centerX, centerY);
            canvas.drawText(centerText, centerX, centerY, paint);
            canvas.save();
            canvas.restore();
        }
    }
}
