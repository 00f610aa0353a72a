/*
 * Circular progress gauge made of a faint full ring, 61 tick bars spaced 4.5 degrees apart over
 * 270 degrees and lit up to the current progress, and the progress value as centred text.
 * setProgress stores the value and redraws. Each draw also sets the view rotation to -45 degrees
 * and draws the text turned +45 degrees, so the text stays upright while the tick sweep opens at
 * the bottom.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProcessView2 extends View {
    /*进度尺长度*/
    private float radius;

    Paint paint;

    /**
     * Length of each tick bar, measured inward from the radius.
     */
    final float sWith = DialView.dpToPixel(10f);
    /**
     * Tick i is lit when i is at most the integer part of progress, so progress runs from 0 to 60
     * with one tick per unit.
     */
    final int mCount = 60;/*最大进度*/
    float ang = 4.5f;/*灯条分布*/
    float progress = 0;/*进度*/

    public ProcessView2(Context context) {
        super(context);
    }

    public ProcessView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProcessView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        float cx = getWidth()/2;
        float cy = getHeight()/2;

        // The radius comes from the width only, so the ticks assume a square content area.
        radius = (getWidth()-getPaddingStart()-getPaddingEnd())/2;

        canvas.save();
        paint.setColor(Color.argb(33,255,255,255));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DialView.dpToPixel(20));
        // Background ring inset 6 dp inside the padding, with a 20 dp stroke.
        canvas.drawArc(new RectF(
                getPaddingStart()+DialView.dpToPixel(6),
                getPaddingTop()+DialView.dpToPixel(6),
                getWidth()-getPaddingEnd()-DialView.dpToPixel(6),
                getHeight()-getPaddingBottom()-DialView.dpToPixel(6)
        ),0,360,false,paint);
        canvas.restore();

        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(DialView.dpToPixel(2));


        canvas.save();
        for (int i = 0; i<mCount+1; i++){
            // Example: with progress 10, tick 5 gets alpha 5*128/10+128 = 192, and tick 10 reaches
            // 256, which is capped to 255, so lit ticks brighten toward the current value.
            if (i>(int) progress){
                paint.setColor(Color.TRANSPARENT);
            }else {
                int c = Math.min(255, (int) ((i*128/progress)+128));
                // With progress 1 the formula would give tick 0 an alpha of only 128, so both lit
                // ticks are set fully opaque.
                if (progress==1){
                    c=255;
                }
                paint.setColor(Color.argb(c,255,255,255));
            }

            // Each bar lies horizontally at the left end of the radius and is 2 pixels thick;
            // rotating the canvas after each bar moves the next one 4.5 degrees clockwise.
            canvas.drawRoundRect(new RectF(cx-radius+sWith,cy+1,cx-radius,cy-1),DialView.dpToPixel(1),DialView.dpToPixel(1),paint);
            canvas.rotate(ang,cx,cy);
        }
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DialView.dpToPixel(40));

        // Turns the text by the same 45 degrees that the view is rotated back below.
        canvas.rotate(45,cx,cy);
      // Uses the float's default string form, such as 10.0, with the baseline at the centre.
      canvas.drawText(progress+"",cx,cy,paint);

        canvas.save();
        canvas.restore();
        setRotation(-45);
    }
}
