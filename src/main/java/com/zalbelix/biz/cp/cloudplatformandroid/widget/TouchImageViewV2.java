/*
 * Implements the same 15-level slider without side padding: unitLength is the full width divided
 * by 15, a partial unit rounds up to the next level, and a release snaps the image to exactly
 * level*unitLength. setCurrentLevel only applies a new level when it falls in a different group of
 * convertLevel's seven groups. onLayout reapplies the stored level's width the first time
 * unitLength becomes nonzero, so a level set before layout is shown once the view is sized.
 * curModel is held and exposed through its getter and setter.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

/**
 * 类功能：带进度的控件
 */

public class TouchImageViewV2 extends FrameLayout {

    private int mCurrentLevel;

    public void setOnTouchOverListener(OnTouchOverListener onTouchOverListener) {
        this.onTouchOverListener = onTouchOverListener;
    }

    private OnTouchOverListener onTouchOverListener;
    private static final int LEVEL_INT = 15;//风速档位
    private boolean touchable=true;//是否可以触摸

    private int mWidth=0;
    private int scaleWidth=0;
    private int ivX;
    private ImageView iv;
    private int unitLength;
    private WindSpeedModel curModel=WindSpeedModel.Seven_Gears;

    public TouchImageViewV2(Context context) {
        super(context);
        initView(context);
    }

    public WindSpeedModel getCurModel() {
        return curModel;
    }

    public void setCurModel(WindSpeedModel curModel) {
        this.curModel = curModel;
    }


    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public TouchImageViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TouchImageViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_auto_touch_v2, this);
        iv = (ImageView) findViewById(R.id.iv_wind_speed);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ivX = (int) iv.getX();//图片距离容器左边的距离
        mWidth = this.getWidth();
        // The previous value tells whether this is the first layout that produced a nonzero unit.
        int oldUnitLength = unitLength;
        // e.g. 450 px wide gives 30 px per level; scaleWidth is the same as the level-1 width.
        unitLength = mWidth / LEVEL_INT;
        scaleWidth=unitLength;
        // Runs only on the change from 0, so later layouts with a different width leave the image
        // width as it is.
        if (oldUnitLength == 0 && unitLength != 0 && mCurrentLevel > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.width = mCurrentLevel * unitLength;
            iv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (!touchable) {
            return false;
        }
        int distanceRight;
        int distanceLeft;

        int x = (int) event.getX();//距离容器左边
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP://停止触摸并离开
            case MotionEvent.ACTION_CANCEL: {
                distanceLeft = x - ivX;//触摸距离图片左侧距离

                // Touches left of the image count as level 1.
                if(x<ivX){
                    distanceLeft=scaleWidth;
                    mCurrentLevel=1;
                }else {
                    if (unitLength != 0) {
                        distanceLeft = distanceLeft > mWidth ? mWidth : distanceLeft;
                        // With unit 30, a release 95 px past ivX becomes level 4 through
                        // judgeLevel.
                        mCurrentLevel = judgeLevel(distanceLeft);
                        // judgeLevel returns exact multiples unclamped, e.g. a 29 px view has unit
                        // 1 and can yield 29, cut here to 15.
                        mCurrentLevel = mCurrentLevel > LEVEL_INT ? LEVEL_INT : mCurrentLevel;
                    }

                    LogUtils.i("unitLength==>" + unitLength + ",(x - ivX)=" + (x - ivX));
                }

                LogUtils.e("lz_wind","level="+mCurrentLevel);
                // Unlike TouchImageView, the release snaps the image to the level boundary, e.g.
                // level 4 with 30 px units is 120 px.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.width = mCurrentLevel*unitLength;
                iv.setLayoutParams(layoutParams);

                if (null != this.onTouchOverListener) {
                    this.onTouchOverListener.touchOver(mCurrentLevel, distanceLeft);
                }
                break;
            }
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
                // Dragging left of the image keeps the level-1 width.
                if (distanceRight <= 0) distanceRight = scaleWidth;//移到图片左侧时保持最小宽度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.width = distanceRight;
                iv.setLayoutParams(layoutParams);
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * 根据宽度计算档位，不足一格按一格算，最大为LEVEL_INT
     */
    private int judgeLevel(int currentWidth){
        // With unit 30: 95 gives 3, and since 95 > 90 it becomes 4; 90 stays 3; 20 gives 0 and
        // returns 1.
        int currentLevel=currentWidth/unitLength;
        if(currentLevel<1){
            return 1;
        }
        if(currentWidth>unitLength*currentLevel){
            currentLevel+=1;
            currentLevel=Math.min(currentLevel,LEVEL_INT);
        }
        return currentLevel;
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    /**
     * 档位所属分组变化时才更新宽度
     */
    public void setCurrentLevel(int currentLevel) {
        // Levels in the same group are ignored entirely, e.g. stored 3 and requested 4 leave
        // mCurrentLevel at 3 and the width unchanged; the initial 0 maps to group 1, so requesting
        // 1 or 2 first is also ignored.
        if (!isSameLevel(this.mCurrentLevel,currentLevel) && iv != null) {
            this.mCurrentLevel = currentLevel;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // Before the first layout unitLength is 0, so the width becomes 0 until onLayout reapplies it.
            layoutParams.width = this.mCurrentLevel * unitLength;
            iv.setLayoutParams(layoutParams);
        }
    }

    private boolean isSameLevel(int preLevel,int curLevel){
        return convertLevel(preLevel)==convertLevel(curLevel);
    }

    /**
     * Pairs levels into groups 1 to 6 and puts 13 to 15 in group 7; values outside 1 to 15,
     * including 0, fall to the default group 1.
     */
    private int convertLevel(int level){
        int rs=1;
        switch (level){
            case 1:
            case 2:
                rs=1;
                break;
            case 3:
            case 4:
                rs=2;
                break;
            case 5:
            case 6:
                rs=3;
                break;
            case 7:
            case 8:
                rs=4;
                break;
            case 9:
            case 10:
                rs=5;
                break;
            case 11:
            case 12:
                rs=6;
                break;
            case 13:
            case 14:
            case 15:
                rs=7;
                break;
        }
        return rs;
    }

    public interface OnTouchOverListener {
        void touchOver(int currentLevel, int distance);
    }

    public enum WindSpeedModel{
        Three_Gears(3),
        Five_Gears(5),
        Seven_Gears(7),
        Fifteen_Gears(15);
        private int model;
        WindSpeedModel(int model) {
            this.model = model;
        }
    }
}
