/*
 * Implements a horizontal slider: an inflated layout holds an image whose width follows the finger
 * and maps to one of 15 levels. onLayout derives unitLength from the view width minus 10dp padding
 * on each side. DOWN and MOVE resize the image to the touch position, while UP and CANCEL turn the
 * position into a level and report it with the distance through OnTouchOverListener.
 * setCurrentLevel and the width helpers resize the image from code. The inflated image's layout
 * params are cast to RelativeLayout params throughout.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

/**
 * 类功能：带进度的控件
 */

public class TouchImageView extends FrameLayout {

    /**
     * Stays 0 until a release or setCurrentLevel sets it; touch releases only produce values from
     * 1 to 15.
     */
    private int mCurrentLevel;

    public void setOnTouchOverListener(OnTouchOverListener onTouchOverListener) {
        this.onTouchOverListener = onTouchOverListener;
    }

    private OnTouchOverListener onTouchOverListener;
    private static final int LEVEL_INT = 15;//风速档位
    private int paddingSize=0;//左右两边的padding值
    private boolean touchable=true;//是否可以触摸

    /**
     * mWidth, scaleWidth and unitLength all remain 0 until the first onLayout.
     */
    private int mWidth=0;
    private int scaleWidth=0;
    private int ivX;
    private ImageView iv;
    private int unitLength;

    public TouchImageView(Context context) {
        super(context);
        initView(context);
    }


    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_auto_touch, this);
        paddingSize= ConvertUtils.dp2px(10);
        iv = (ImageView) findViewById(R.id.iv_wind_speed);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ivX = (int) iv.getX();//图片距离容器左边的距离
        mWidth = this.getWidth();
        // Integer division drops the remainder, e.g. 660 px wide with 20 px padding gives
        // (660-40)/15 = 41 px per level; scaleWidth is then 61, the level-1 width.
        unitLength = (mWidth-paddingSize*2) / LEVEL_INT;
        scaleWidth=unitLength+paddingSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Returning false on DOWN means this view receives no further events for that gesture.
        if (!touchable) {
            return false;
        }
        int distanceRight;
        int distanceLeft;

        int x = (int) event.getX();//距离容器左边
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP://停止触摸并离开
            case MotionEvent.ACTION_CANCEL:
                distanceLeft = x - ivX;//触摸距离图片左侧距离

                // Releases within the first padding width snap to level 1 and report scaleWidth as
                // the distance.
                if(x<ivX+paddingSize){
                    distanceLeft=scaleWidth;
                    mCurrentLevel=1;
                }else {
                    // Before the first layout unitLength is 0, so the division is skipped and
                    // mCurrentLevel keeps its previous value.
                    if (unitLength != 0) {
                        distanceLeft = distanceLeft > mWidth ? mWidth : distanceLeft;
                        // With ivX 0, padding 20 and unit 41, a release at x=300 gives
                        // (300-20)/41+1 = 7; at x=660 it gives 16, clipped to 15 below.
                        mCurrentLevel = (distanceLeft-paddingSize) / unitLength + 1;
                        mCurrentLevel = mCurrentLevel > LEVEL_INT ? LEVEL_INT : mCurrentLevel;
                    }

                    LogUtils.i("unitLength==>" + unitLength + ",(x - ivX)=" + (x - ivX));
                }

                // The release only reports the level; the image keeps the width set by the last
                // DOWN or MOVE.
                if (null != this.onTouchOverListener) {
                    this.onTouchOverListener.touchOver(mCurrentLevel, distanceLeft);
                }
                break;
            case MotionEvent.ACTION_DOWN://开始触摸
                //首次触摸时根据触摸点,改变下面实际亮色
                if (x > ivX) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.width = x - ivX;
                    iv.setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                distanceRight = x - ivX;
                // Dragging left of the image keeps the level-1 width instead of shrinking to zero
                // or below.
                if (distanceRight <= 0) distanceRight = scaleWidth;//移到图片左侧时保持最小宽度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.width = distanceRight;
                iv.setLayoutParams(layoutParams);
                break;
        }
        // Stops scrolling parents from intercepting the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public int getUnitLength() {
        return unitLength;
    }

    public void setUnitLength(int unitLength) {
        this.unitLength = unitLength;
    }

    public void setCurrentLevel(int currentLevel) {
        // Before layout mWidth is at most twice the padding, so a 213dp track is assumed instead:
        // at density 2.0 that is 426/15 = 28 px per level.
        int length= mWidth <=paddingSize*2?ConvertUtils.dp2px(213):mWidth-paddingSize*2;
        unitLength = length / LEVEL_INT;
        if (this.mCurrentLevel != currentLevel && iv != null) {
            this.mCurrentLevel = currentLevel;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // The top level fills the parent, covering the pixels lost to integer division.
            if(mCurrentLevel==LEVEL_INT){
                layoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
            }else{
                // e.g. level 7 with 41 px units and 20 px padding gives 7*41+20 = 307 px.
                layoutParams.width = this.mCurrentLevel * unitLength+paddingSize;
            }
            iv.setLayoutParams(layoutParams);
        }
    }

    public interface OnTouchOverListener {
        void touchOver(int currentLevel, int distance);
    }

    /**
     * The level-1 width: one unit plus the left padding.
     */
    public void setMinWidth(){
        setFoundWidth(unitLength+paddingSize);
    }

    public void setMaxWidth(){
        setFoundWidth(mWidth);
    }

    /**
     * Shrinks the image to the padding width alone.
     */
    public void clearWidth(){
        setFoundWidth(paddingSize);
    }

    public void setFoundWidth(int width){
        // A width of 0 is replaced with unitLength+5, which is 5 px before the first layout.
        width=width==0?unitLength+5:width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = width;
        iv.setLayoutParams(layoutParams);
    }
}
