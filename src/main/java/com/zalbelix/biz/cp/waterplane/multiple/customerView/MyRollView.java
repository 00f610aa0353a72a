/*
 * Draws a circular temperature dial and lets the user drag around it to pick a set point between
 * 16 and 30 degrees. The float mCurrentAngle holds the sweep from a fixed 150° start over a 240°
 * track. Touch handling changes it and setmSettingTemp derives it. Each draw turns it into the
 * progress arc, a triangle marker, the set-point label and the value later read by getSettingTemp.
 * onSizeChanged must run before the first draw, because it builds the rectangles the draw methods
 * use. The current temperature and its colour are set from outside and shown in the centre.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalbelix.biz.cp.waterplane.R;

public class MyRollView extends View {
    String TAG=getClass().getName();
    private float x;
    private float y;
    private int width;
    private int height;
    private Paint mBackgroundPaint;
    private RectF outRect;//外围的圆环
    private RectF midRect;
    private int middlePadding;
    private int outPadding;
    private RectF mRect;
    private Paint mArcProgressPaint;
    /**
     * Sweep in degrees from mStartAngle; the default 90 shows a set point of (int)(90/240·14 + 16)
     * = 21.
     */
    private float mCurrentAngle = 90;
    private final int minTemp=16;
    private final int maxTemp=30;
    int arcWidth = 10;
    private Paint mCirclePaint;
    private Paint mBitmapPaint;
    private Paint mSettingTempPaint;
    private Paint mCurrentTempPaint;
    private String txtTip;
    private int defaultPadding;
    private int radius;
    private Matrix matrix;
    Bitmap bitmap;
    private RectF mRectBmp;
    int size=10;
    private float lastX;
    private float lastY;
    private float offsetY;
    private float[] pos;
    private float[] tan;
    private float offsetX;
    private int mCurrentTemp;
    private int mSettingTemp;
    /**
     * When false, dispatchTouchEvent consumes every event without moving the dial.
     */
    private boolean enable=true;

    public MyRollView(Context context) {
        this(context,null);
    }

    public MyRollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        mArcProgressPaint = new Paint();
        mArcProgressPaint.setColor(Color.WHITE);
        mArcProgressPaint.setAlpha(200);
        mArcProgressPaint.setAntiAlias(true);
        mArcProgressPaint.setStrokeWidth(arcWidth);
        mArcProgressPaint.setStyle(Paint.Style.STROKE);

        //圆背景色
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
        mBitmapPaint.setColor(Color.WHITE);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        //实时温度色
        mCurrentTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentTempPaint.setColor(Color.parseColor("#4CC2FF"));
        //设置温度色
        mSettingTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSettingTempPaint.setTextSize(dp2px(20));
        mSettingTempPaint.setColor(Color.WHITE);

        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();
        txtTip="实时温度";
        // These are insets from each edge: the track at 80 dp, a ring at 70 dp and the set-point
        // label's path at 40 dp. A smaller inset means a larger circle further out.
        defaultPadding=dp2px(80);
        middlePadding=defaultPadding-dp2px(10);
        outPadding=middlePadding-dp2px(30);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Drawing is centred on (radius, radius) with radius set to half the width, which matches
        // the rectangles' centre only when the view is square.
        radius=width/2;
        //内边距
        int mbPadding=defaultPadding-dp2px(2);
        mRect = new RectF(defaultPadding, defaultPadding, width-defaultPadding, height-defaultPadding);
        mRectBmp = new RectF(mbPadding, mbPadding, width-mbPadding, height-mbPadding);
        outRect=new RectF(outPadding,outPadding,width-outPadding,height-outPadding);
        midRect=new RectF(middlePadding,middlePadding,width-middlePadding,height-middlePadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arcs are painted first and the filled circle, marker and texts are drawn over them.
        drawBackGround(canvas);
        drawProgress(canvas);
        drawCircle(canvas);
        drawTriangle(canvas);
        drawCurrentText(canvas);
        drawSettingText(canvas);
        drawIcons(canvas);
    }

    /**
     * The plus icon's right edge sits at 1.5·radius and the minus icon starts at 0.5·radius plus
     * half its width; both have their top edge at 1.5·radius − outPadding + 15 dp.
     */
    private void drawIcons(Canvas canvas) {
       Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.icon_mul_ctrl_plus);
        canvas.drawBitmap(bitmap,radius*1.5f-bitmap.getWidth(),radius*1.5f-outPadding+dp2px(15),mBitmapPaint);
       Bitmap bitmap1=BitmapFactory.decodeResource(getResources(), R.drawable.icon_mul_ctrl_minus);
        canvas.drawBitmap(bitmap1,radius/2.0f+bitmap1.getWidth()/2.0f,radius*1.5f-outPadding+dp2px(15),mBitmapPaint);

    }

    /**
     * Finds the end point of an arc with the current sweep on outRect, outside the track, and
     * centres the label horizontally there. mSettingTemp is refreshed only here, so getSettingTemp
     * reports the value from the latest draw; 120° gives (int)(120/240·14 + 16) = 23.
     */
    private void drawSettingText(Canvas canvas) {
        Path path = new Path();
        path.addArc(outRect, mStartAngle, mCurrentAngle);
        PathMeasure measure = new PathMeasure(path, false);
        measure.getPosTan(measure.getLength() * 1.0f, pos, tan);
        mSettingTemp=(int)(mCurrentAngle/mEndAngle*(maxTemp-minTemp)+minTemp);
        String temp = mSettingTemp + "°";
        float textWidth=mSettingTempPaint.measureText(temp);
        canvas.drawText(temp, pos[0]-textWidth/2.0f, pos[1],mSettingTempPaint);
    }

    /**
     * One paint is resized three times: the number is measured at 50 dp, the degree sign is drawn
     * at 40 dp at the number's right edge, and the tip text is measured at 16 dp and centred above
     * the middle.
     */
    private void drawCurrentText(Canvas canvas) {
        mCurrentTempPaint.setTextSize(dp2px(50));
        String number=""+mCurrentTemp;
        float textWidth=mCurrentTempPaint.measureText(number);
        canvas.drawText(number, radius-textWidth/2.0f, radius+dp2px(30), mCurrentTempPaint);
        mCurrentTempPaint.setTextSize(dp2px(40));
        canvas.drawText("°", radius+textWidth/2.0f, radius+dp2px(20), mCurrentTempPaint);
        mCurrentTempPaint.setTextSize(dp2px(16));
        float length=mCurrentTempPaint.measureText(txtTip);
        canvas.drawText(txtTip, radius-length/2.0f, radius-dp2px(30), mCurrentTempPaint);
    }

    /**
     * Puts a triangle's tip at the end of the sweep, with a 20 dp base (int)(10·√3 + 0.5) = 17 dp
     * above it. The tip is at 150° + mCurrentAngle on screen, so rotating by mCurrentAngle − 120
     * keeps the base outward; at 120° the tip is at the top (270°) and no rotation applies.
     */
    private void drawTriangle(Canvas canvas) {
        //获取中间的坐标点
        Path path = new Path();
        path.addArc(mRectBmp, mStartAngle, mCurrentAngle);
        PathMeasure measure = new PathMeasure(path, false);
        measure.getPosTan(measure.getLength() * 1.0f, pos, tan);
        float bmpX = pos[0];
        float bmpY = pos[1];
        Path path1 = new Path();
        path1.moveTo(bmpX, bmpY);
        path1.lineTo(bmpX - dp2px(size), bmpY - dp2px((int) (size * Math.sqrt(3) + 0.5)));
        path1.lineTo(bmpX + dp2px(size), bmpY - dp2px((int) (size * Math.sqrt(3) + 0.5)));
        path1.close();
        // save and restore keep the rotation from affecting the texts and icons drawn afterwards.
        canvas.save();
        canvas.rotate(mCurrentAngle-60-60, bmpX, bmpY);
        canvas.drawPath(path1,mBitmapPaint);
        canvas.restore();
    }

    private void drawBmp(Canvas canvas) {
         bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_base);
        Path path = new Path();
        path.addArc(midRect, mStartAngle, mCurrentAngle);
        PathMeasure measure = new PathMeasure(path, false);
        measure.getPosTan(measure.getLength() * 1.0f, pos, tan);
        float bmpX = pos[0] - bitmap.getWidth() / 2;
        float bmpY = pos[1] - bitmap.getHeight() / 2;
        matrix.setRotate(mCurrentAngle + 60, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postTranslate(bmpX, bmpY);
        canvas.drawBitmap(bitmap, matrix, mBitmapPaint);
    }

    /**
     * Draws a filled disc inside the track; for a 600 px view at density 2 its radius is 300 − 10
     * − 160 = 130 px.
     */
    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(radius,radius,radius-arcWidth-defaultPadding,mCirclePaint);
    }

    private void drawProgress(Canvas canvas) {
        canvas.drawArc(mRect,mStartAngle,mCurrentAngle,false,mArcProgressPaint);
    }
    private void drawBackGround(Canvas canvas){
        // Canvas angles run clockwise from the positive x axis, so the track goes from 150° over
        // the top to 390° (30°), leaving a 120° gap at the bottom.
        canvas.drawArc(mRect,mStartAngle,mEndAngle,false,mBackgroundPaint);
    }
    private static final float mStartAngle=150;
    private static final float mEndAngle=240;
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }
    //event分发事件比onTouchEvent早,onTouch事件比onTouchEvent早（1->onTouch->onTouchEvent）
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super.dispatchTouchEvent is never called and true is always returned, so onTouchEvent
        // and any OnTouchListener never receive these events.
        if(!enable){
            return true;
        }
        x=event.getX();
        y=event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX=x;
                lastY=y;
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX=x-lastX;
                //小于120度:y和x方向相反
                if (mCurrentAngle<mEndAngle/2){
                    offsetY=lastY-y;
                }else{
                    offsetY=y-lastY;
                }
                //x,y中变化值较大的为主要调节方向
                if (Math.abs(offsetX)>Math.abs(offsetY)){
                    // A drag is scaled by the view size, e.g. on a 600 px wide view a 60 px move
                    // to the right adds 60/600·240 = 24°.
                    mCurrentAngle+=offsetX/width*mEndAngle;
                }else{
                    mCurrentAngle+=offsetY/height*mEndAngle;
                }
                // The sweep may leave 0..240 during a drag. Out-of-range values skip the redraw
                // but are kept, and ACTION_UP clamps them. An exact 0 becomes 1, the same floor
                // used on release and by setmSettingTemp.
                if (mCurrentAngle>=0&&mCurrentAngle<=mEndAngle){
                    if(mCurrentAngle==0){
                        mCurrentAngle=1;
                    }
                    invalidate();
                }
                // The reference point moves on every step, so each move adds only the latest
                // delta.
                lastX=x;
                lastY=y;
                break;
            case MotionEvent.ACTION_UP:
                if(mCurrentAngle<0){
                    mCurrentAngle=1;
                    invalidate();
                }else if (mCurrentAngle>mEndAngle){
                    mCurrentAngle=mEndAngle;
                    invalidate();
                }
                Log.d(TAG,"dispatchTouchEvent:"+"mCurrentAngle:"+mCurrentAngle);
                break;
        }
        return true;
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 1.5 gives
     * 15.5, which becomes 15.
     */
    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Colours only the centre number, degree sign and tip text; postInvalidate allows calls from a
     * non-UI thread.
     */
    public void setTextColor(int color){
        mCurrentTempPaint.setColor(color);
        postInvalidate();
    }


    public void setmCurrentTemp(int currentTemp){
        mCurrentTemp=currentTemp;
        postInvalidate();
    }

    /**
     * Reverses the mapping in drawSettingText, e.g. 23 gives (23 − 16)/14·240 = 120°; values at or
     * below 16 map to a 1° sweep.
     */
    public void setmSettingTemp(int settingTemp){
        if(settingTemp<=minTemp){
            mCurrentAngle=1;
        }else{
            mCurrentAngle=(settingTemp-minTemp)/(float) (maxTemp-minTemp)*mEndAngle;
        }
        postInvalidate();
    }


    /**
     * Returns the value computed during the last draw, not one recomputed from the current sweep.
     */
    public int getSettingTemp() {
        return mSettingTemp;
    }

    /**
     * Takes effect on the next touch event; nothing is redrawn.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
