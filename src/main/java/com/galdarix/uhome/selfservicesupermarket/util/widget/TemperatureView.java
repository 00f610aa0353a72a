/*
 * Draws a circular gauge of sixty short tick marks spread over a 265.5 degree arc around the
 * view's center. Ticks up to the current progress take a green, yellow and red ramp color, and the
 * rest are gray. A white disc inside shows the value and a fixed label. setProgress stores the
 * value and invalidates the view, and onDraw redraws everything from that one float, resetting the
 * shared Paint's style, color and text size before each shape.
 */
package com.galdarix.uhome.selfservicesupermarket.util.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarix.uhome.selfservicesupermarket.R;

public class TemperatureView extends View {
    private Context context;
    /**
     * Counted in ticks: ticks 1 to (int)progress get the ramp color and the text shows half the
     * value, so 25 lights 25 ticks and reads 12.5.
     */
    private float progress;

    /**
     * At 4.5 degrees per step, the 60 ticks span 59 gaps, which is 265.5 degrees.
     */
    private final int mCount = 60;
    /**
     * Field initializers run before the constructor body sets context, so dpToPixel has to use the
     * system density rather than the view's context.
     */
    private final float sWith = dpToPixel(5);//小刻度的长度
    private float ang = 4.5f;//大小刻度间的间隔角度
    Paint paint;

    public TemperatureView(Context context) {
        super(context);
        progress = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置字体大小
        paint.setTextSize(dpToPixel(40));
        //设置字体对齐，方便计算
        paint.setTextAlign(Paint.Align.CENTER);
        this.context = context;
    }

    public TemperatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progress = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置字体大小
        paint.setTextSize(dpToPixel(40));
        //设置字体对齐，方便计算
        paint.setTextAlign(Paint.Align.CENTER);
        this.context = context;
    }

    public TemperatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置字体大小
        paint.setTextSize(dpToPixel(40));
        //设置字体对齐，方便计算
        paint.setTextAlign(Paint.Align.CENTER);
        this.context = context;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Nothing is clamped, so values above 60 light every tick and values below 1 light none.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆心坐标
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        //刻度颜色设置
        paint.setColor(Color.GRAY);
        //刻度画笔样式与宽度
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(dpToPixel(2));

        canvas.save();
        for (int i = 1; i < mCount + 1; i++) {
            // Each tick first gets its ramp color and is then switched to gray if it lies past the
            // progress.
            paint.setColor(setColor(i, mCount));
            if (i > (int)progress) {
                paint.setColor(ContextCompat.getColor(context, R.color.gray));
            }
            // Each tick is a short diagonal stroke placed below and left of the center by half of
            // centerX on both axes. The rotation below moves the next tick along the arc, and
            // restore undoes the accumulated turn.
            canvas.drawLine(centerX / 2, centerY + centerX / 2, centerX / 2 - sWith,
                    centerY + centerX / 2 + sWith, paint);
            //旋转画布，就是选装通过一个点进行通过现有角度为基础进行循环转圈,因为canvas 默认旋转中心点为0,0，
            //所以需要变换到旋转位置
            canvas.rotate(ang, centerX, centerY);
        }
        //恢复画布
        canvas.restore();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // The radius is half of centerX, which keeps the disc inside the tick ring, whose inner
        // ends sit about 0.71 centerX from the center.
        canvas.drawCircle(centerX, centerY, centerX/2, paint);

        //开始画文字
        //设置文字颜色
        if (progress != 0) {
            // Only exactly zero shows the placeholder, so 0.5 lights no tick but still prints
            // 0.25.
            paint.setColor(ContextCompat.getColor(context, R.color.text_blue));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(dpToPixel(1f));
            paint.setTextSize(dpToPixel(30));
            canvas.save();
            // The -40 and +75 offsets are raw pixels, not dp, and are applied to x positions that
            // the CENTER alignment treats as text midpoints.
            canvas.drawText("" + progress / 2, centerX - 40, dpToPixel(5) + centerY, paint);

            paint.setColor(ContextCompat.getColor(context, R.color.text_blue));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(dpToPixel(1f));
            paint.setTextSize(dpToPixel(20));
            canvas.save();
            canvas.drawText("℃", centerX + 75, dpToPixel(5) + centerY, paint);
        } else {
            paint.setColor(ContextCompat.getColor(context, R.color.actionsheet_gray));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(dpToPixel(1f));
            paint.setTextSize(dpToPixel(30));
            canvas.save();
            canvas.drawText("--℃", centerX, dpToPixel(5) + centerY, paint);
        }

        //开始画文字
        //设置文字颜色
        paint.setColor(ContextCompat.getColor(context, R.color.actionsheet_gray));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dpToPixel(1f));
        paint.setTextSize(dpToPixel(13));
        canvas.save();
        canvas.drawText("设定温度", centerX + 10, centerY + dpToPixel(25), paint);
    }

    private float dpToPixel(float dp) {
        //屏幕密度
        float density = Resources.getSystem().getDisplayMetrics().density;
        // At density 3, 5 dp becomes 15 px.
        return dp * density;
    }

    //设置刻度颜色
    private int setColor(float current, int total) {
        //分段数值
        int dur2 = total * 2 / 3;
        //渐变的值每次递增
        float avg = 510f / dur2;
        // 60 * 1 / 3 is computed in integers as 20 before widening. With avg 510 / 40 = 12.75,
        // each channel changes by 255 over one third of the ticks.
        float dur1 = total * 1 / 3;
        int r = 255;
        int g;
        // For 60 ticks, ticks 1–19 ramp red from 12 to 242 at full green, 20–39 drop green from
        // 255 to 13, and 40 onward are pure red.
        if (current < dur1) {
            r = (int) (avg * current);
            g = 255;
        } else {
            g = current >= dur1 && current < dur2 ? 255 - (int) ((current - dur1) * avg) : 0;
        }
        return Color.rgb(r, g, 0);
    }
}
