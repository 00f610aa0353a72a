/*
 * Draws a thermostat-style dial: a faint 240-degree track starting at 150 degrees, a solid arc
 * over it whose sweep stands for the set temperature, a filled disc inside, a small triangle at
 * the arc's end, the set value just outside that end, the current value centred in the disc, and a
 * line across the disc. setmSettingTemp maps a temperature in the 16 to 30 range to the sweep, and
 * drawSettingText maps the sweep back to the number it prints. onSizeChanged must run before
 * onDraw, since it builds the centre and the rectangles that every draw step uses.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalbelix.biz.cp.waterplane.R;

public class StaticRollView extends View {

    String TAG = getClass().getName();
    private Paint mArcProgressPaint;
    private Paint mBackgroundPaint;
    private Paint mCirclePaint;
    private Paint mSettingTempPaint;
    private Paint mBitmapPaint;
    private Paint mCurrentTempPaint;
    /**
     * Angles follow Android's convention of degrees clockwise from the positive x axis, so 150 is
     * lower left.
     */
    private static final float mStartAngle = 150;
    /**
     * Passed as the sweep of the full track, not as an end angle, so the track runs from 150 to
     * 390 degrees, which ends at lower right.
     */
    private static final float mEndAngle = 240;
    private float x, y;
    private float lastX, lastY;
    private float offsetX, offsetY;
    int arcWidth = 5;
    private int width, height;
    private int radius;
    private RectF mRect;
    /**
     * Sweep of the progress arc in degrees; the default 90 prints as 16 + 90/240*14 = 21.25, shown
     * as 21.
     */
    private float mCurrentAngle = 90;
    /**
     * Scratch buffers shared by drawBmp and drawSettingText; each call overwrites them with the
     * end point and tangent of its own arc.
     */
    private float[] pos;
    private float[] tan;
    private Matrix matrix;
    private int mCurrentTemp;
    private int mSettingTemp;
    private String txtTip;
    private int defaultPadding;
    private RectF mRectBmp;
    private final int minTemp = 16;
    private final int maxTemp = 30;
    private int middlePadding;
    private RectF midRect;
    private int outPadding;
    private RectF outRect;

    public StaticRollView(Context context) {
        this(context,null);
    }

    public StaticRollView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public StaticRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    private void init(){
        mArcProgressPaint = new Paint();
        mArcProgressPaint.setColor(Color.WHITE);
        mArcProgressPaint.setAntiAlias(true);
        mArcProgressPaint.setStrokeWidth(arcWidth);
        mArcProgressPaint.setStyle(Paint.Style.STROKE);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.WHITE);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStrokeWidth(arcWidth);
        mBackgroundPaint.setAlpha(80);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentTempPaint.setColor(Color.parseColor("#FFFFFF"));
        mSettingTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSettingTempPaint.setTextSize(dp2px(12));
        mSettingTempPaint.setColor(Color.WHITE);

        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();

        txtTip = "实时";

        // Three nested insets: the track at 35 dp, then 25 dp and 15 dp, so each ring sits 10 dp
        // further out.
        defaultPadding = dp2px(35);
        middlePadding = defaultPadding - dp2px(10);
        outPadding = middlePadding - dp2px(10);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // Half the width serves as both centre coordinates, so the disc, line and text line up
        // with the height-based rectangles only when the view is square.
        radius = w/2;

        mRect = new RectF(defaultPadding, defaultPadding, width - defaultPadding, height - defaultPadding);
        int i = defaultPadding - dp2px(1);
        // One dp less inset than the track, so the triangle's tip sits just outside the arc.
        mRectBmp = new RectF(i, i, width - i, height - i);

        outRect = new RectF(outPadding,outPadding,width-outPadding,height-outPadding);
        midRect = new RectF(middlePadding,middlePadding,width-middlePadding,height-middlePadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //设置进度背景
        drawBackGround(canvas);

        //设置当前设定模式进度
        drawProgress(canvas);

        //画圆
        drawCircle(canvas);

        //画指示三角
        drawBmp(canvas);

        //画当前温度和相应文字
        drawCurrentText(canvas);

        //画结果温度
        drawSettingText(canvas);

        //画横线
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        float startx,starty,endx,endy,distance;
        // Same radius as the filled disc; the points at 160 and 20 degrees share a sine, so the
        // line is horizontal and lies below the centre, since y grows downward.
        distance = (float)(radius - arcWidth - defaultPadding);
        startx = (float)(radius + distance*Math.cos(Math.toRadians(160)));
        starty = (float)(radius + distance*Math.sin(Math.toRadians(160)));
        endx = (float)(radius + distance*Math.cos(Math.toRadians(20)));
        endy = (float)(radius + distance*Math.sin(Math.toRadians(20)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1));
        canvas.drawLine(startx,starty,endx,endy,paint);
    }

    /**
     * Puts the plus and minus bitmaps on one row, 1.5 radius less the outer inset from the top;
     * plus ends at 1.5 radius, minus starts half its width right of half the radius. Each call
     * decodes both resources again.
     */
    private void drawIcons(Canvas canvas) {
        //＋
        Bitmap bitmap_a = BitmapFactory.decodeResource(getResources(),R.drawable.icon_mul_ctrl_plus);
        canvas.drawBitmap(bitmap_a,radius*1.5f - bitmap_a.getWidth(),radius*1.5f - outPadding,mBitmapPaint);
        //－
        Bitmap bitmap_b = BitmapFactory.decodeResource(getResources(),R.drawable.icon_mul_ctrl_minus);
        canvas.drawBitmap(bitmap_b,radius/2f + bitmap_b.getWidth()/2f,radius*1.5f - outPadding,mBitmapPaint);
    }

    private void drawSettingText(Canvas canvas) {
        Path orbit = new Path();
        // Anchors the text on the outermost ring at the progress arc's sweep, 20 dp outside the
        // arc.
        orbit.addArc(outRect,mStartAngle,mCurrentAngle);

        PathMeasure pathMeasure = new PathMeasure(orbit,false);
        // Length times one takes the point at the very end of the arc.
        pathMeasure.getPosTan(pathMeasure.getLength()*1,pos,tan);

        // Inverse of setmSettingTemp: a sweep of 120 gives 16 + 120/240*14 = 23; the int cast
        // truncates, so a sweep of 1 prints 16.
        mSettingTemp = (int)( minTemp + mCurrentAngle/mEndAngle*(maxTemp - minTemp));
        String txt = mSettingTemp + "°";
        float wid = mSettingTempPaint.measureText(txt);

        // Centres the text horizontally on the point and puts its baseline 10 dp below it.
        canvas.drawText(txt,pos[0] - (wid)/2,pos[1] + dp2px(10),mSettingTempPaint);
    }

    private void drawCurrentText(Canvas canvas) {
        // One paint serves all three texts, so its size is set before each measure. The number is
        // centred with its baseline at the centre, the degree sign starts at its right edge 5 dp
        // higher, and the label sits 30 dp lower.
        mCurrentTempPaint.setTextSize(dp2px(30));
        float wid = mCurrentTempPaint.measureText(""+mCurrentTemp);
        canvas.drawText(""+mCurrentTemp,radius - wid/2,radius,mCurrentTempPaint);

        mCurrentTempPaint.setTextSize(dp2px(25));
        canvas.drawText("°",radius + wid/2,radius - dp2px(5),mCurrentTempPaint);

        mCurrentTempPaint.setTextSize(dp2px(10));
        float wid2 = mCurrentTempPaint.measureText(txtTip);
        canvas.drawText(txtTip,radius - wid2/2,radius + dp2px(30),mCurrentTempPaint);
    }

    private void drawBmp(Canvas canvas) {
        Path orbit = new Path();
        orbit.addArc(mRectBmp,mStartAngle,mCurrentAngle);
        PathMeasure pathMeasure = new PathMeasure(orbit,false);
        pathMeasure.getPosTan(pathMeasure.getLength()*1,pos,tan);

        float  x = pos[0];
        float  y = pos[1];

        Path triangle = new Path();
        triangle.moveTo(x,y);

        mBitmapPaint.setStyle(Paint.Style.FILL);
        // Apex at the arc point, base 6 dp wide about 5 dp above it: 3*sqrt(3)+0.5 = 5.7,
        // truncated to 5, near the height of an equilateral triangle with 6 dp sides.
        triangle.lineTo(x - dp2px(3), y - dp2px((int)(Math.sqrt(3)*3+0.5)));
        triangle.lineTo(x + dp2px(3), y - dp2px((int)(Math.sqrt(3)*3+0.5)));
        triangle.close();
        canvas.save();
        // Unrotated, the apex points down, toward the centre when the point is at the top (150 +
        // 120 = 270 degrees); turning by sweep minus 120 keeps it pointing inward anywhere on the
        // arc. Save and restore keep the rotation out of later draws.
        canvas.rotate(mCurrentAngle - 120,x,y);
        canvas.drawPath(triangle,mBitmapPaint);
        canvas.restore();
    }

    private void drawCircle(Canvas canvas) {
        // The disc's radius leaves a gap of the track inset plus the stroke width.
        canvas.drawCircle(radius,radius,radius - arcWidth - defaultPadding,mCirclePaint);
    }

    private void drawProgress(Canvas canvas) {
        canvas.drawArc(mRect,mStartAngle, mCurrentAngle,false,mArcProgressPaint);
    }

    private void drawBackGround(Canvas canvas) {
        //底层背景
        canvas.drawArc(mRect, mStartAngle, mEndAngle, false, mBackgroundPaint);

    }

    public void setTextColor(int color){
        mBackgroundPaint.setColor(color);
        // setColor replaces the alpha too, so the track's faint alpha of 80 is applied again. The
        // current-temperature paint keeps its colour.
        mBackgroundPaint.setAlpha(80);
        mArcProgressPaint.setColor(color);
        mCirclePaint.setColor(color);
        mSettingTempPaint.setColor(color);
        mBitmapPaint.setColor(color);

        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }



    public void setmCurrentTemp(int mCurrentTemp) {
        this.mCurrentTemp = mCurrentTemp;
        postInvalidate();
    }

    public void setmSettingTemp(int mSettingTemp) {
        // At or below 16 the sweep is 1 rather than 0, so the arc paths keep a nonzero length.
        // Otherwise 14 is the 16 to 30 span: 23 gives 7/14*240 = 120 degrees, the top of the dial,
        // and 30 gives the full 240.
        if(mSettingTemp <= minTemp){
            mCurrentAngle = 1;
        }else {
            mCurrentAngle = (mSettingTemp - minTemp)/14f*mEndAngle;
        }
        postInvalidate();
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int)(getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
