/*
 * Draws a fixed-size pill-shaped toggle whose look follows isOpen: a rounded background in the
 * open or closed color, a white knob at one end, and the open or close label at the other end.
 * Sizes and colors are fixed in init() and converted to pixels with the screen density. A finished
 * tap goes through changeSwitch(), which flips the state, notifies the listener and redraws, while
 * setSwitch() changes the state without notifying. When enableState is false, touches are consumed
 * without effect and a translucent white layer is drawn over everything.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class TextSwitchButton extends View {

    private int openColor;
    private int closeColor;
    private int textOpColor;
    private int textCsColor;
    private int circleColor;
    private float btWidth;
    private float btHeight;
    private float circleRadius;
    private float circleMargin;
    private float textSize;
    private float textMargin;
    private float corner;
    private String openText;
    private String closeText;
    /**
     * Chooses the background color, the knob side, and the label's text, color and alignment in
     * onDraw.
     */
    private boolean isOpen;
    private Paint paint;
    /**
     * setEnableState does not invalidate, so the overlay appears or disappears on the next draw
     * pass.
     */
    private boolean enableState = true;


    public TextSwitchButton(Context context) {
        this(context, null);
    }

    public TextSwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化各种属性值
        init();
    }

    /**
     * Every size is a density-independent constant, e.g. at density 2.0 the button is 132x56 px
     * with a 24 px knob radius.
     */
    private void init() {
        DisplayMetrics dm = getDisplayMetrics();
        btWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, dm);
        btHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        circleMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        textMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        // Half the height gives semicircular ends: 28dp tall becomes a 14dp corner radius.
        corner = btHeight / 2;// 圆角
        openColor = Color.parseColor( "#5882FC");
        closeColor = Color.parseColor( "#CCCCCC");
        textOpColor = Color.parseColor( "#FFFFFF");
        textCsColor = Color.parseColor( "#FFFFFF");
        circleColor = Color.parseColor( "#FFFFFF");
        openText = "自动";
        closeText = "手动";

        // One Paint is shared by every draw step and reset at the start of each onDraw, so no
        // setting carries over between frames.
        paint = new Paint();
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽高固定
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's measure specs allowed, so layout sizes never change the
        // button; a new btWidth only applies once the view is measured again.
        setMeasuredDimension((int) btWidth, (int) btHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //重置画笔
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        //画背景模型
        paint.setColor(isOpen ? openColor : closeColor);
        paint.setStyle(Paint.Style.FILL);
        RectF back = new RectF(0, 0, btWidth, btHeight);
        canvas.drawRoundRect(back, corner, corner, paint);

        paint.setColor(circleColor);
        // Knob center x is 66-2-12 = 52dp when open and 12+2 = 14dp when closed; centered
        // vertically with radius 12 in 28dp it leaves a 2dp gap above and below.
        canvas.drawCircle(isOpen ? btWidth - circleMargin - circleRadius : circleRadius + circleMargin, btHeight / 2, circleRadius, paint);

        //画文案
        paint.setColor(isOpen ? textOpColor : textCsColor);
        paint.setTextAlign(isOpen ? Paint.Align.LEFT : Paint.Align.RIGHT);
        paint.setTextSize(textSize);
        // The label anchor sits textMargin in from the end opposite the knob, and LEFT/RIGHT
        // alignment makes the text grow from that edge toward the knob.
        float x = isOpen ? textMargin : btWidth - textMargin;
        // The baseline at two thirds of the height (about 18.7dp of 28dp) roughly centers 12sp
        // text vertically.
        float y = btHeight * 2 / 3;
        canvas.drawText(isOpen ? openText : closeText, x, y, paint);


        // Drawn last so the overlay covers background, knob and label alike.
        if (!enableState) {
            //画半透明白色遮罩
            paint.setColor(Color.argb(128, 255, 255, 255));
            RectF rectF = new RectF(0, 0, btWidth, btHeight);
            canvas.drawRoundRect(rectF, corner, corner, paint);
        }
    }

    /**
     * 响应手指点击事件，抬起或取消时切换状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the gesture, so a disabled switch does not pass taps to
        // views beneath it.
        if (!enableState) {
            return true;
        }
        int action = event.getAction();
        switch (action) {
            // Only UP and CANCEL toggle, so each gesture flips the state once however many MOVE
            // events arrive.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeSwitch();
                break;
        }

        //禁止父容器拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * 切换当前开关
     */
    public void changeSwitch() {
        // Unlike setSwitch, this path reports the new state to the listener before redrawing.
        isOpen = !isOpen;
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch(isOpen);
        }
        invalidate();
    }

    /**
     * 设置开关状态
     */
    public void setSwitch(boolean isOpen) {
        // No listener call, so code can sync the displayed state without triggering switch
        // handling.
        this.isOpen = isOpen;
        invalidate();
    }

    /**
     * 设置开关宽度
     */
    public void setBtWidth(float btWidth) {
        // Neither remeasures nor redraws by itself.
        this.btWidth = btWidth;
    }

    public interface OnSwitchListener {
        void onSwitch(boolean open);
    }

    private OnSwitchListener onSwitchListener;

    public void setEnableState(boolean enabled) {
        this.enableState = enabled;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }
}
