/*
 * Lays out wheel items and, on each draw, restyles every child by how far it sits from the
 * vertical middle. Static transformations are switched on in both constructors so that
 * getChildStaticTransformation is called for each child. The caller feeds the current scroll shift
 * through updateTranslateScrollingOffset. TextView children get the centre or outer colour and
 * alpha, and the child can optionally be scaled around its own centre.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wheel item layout
 */
public class WheelLinearLayout extends LinearLayout {
    private Context mContext;
    private Typeface numberTypeface;
    private int mTranslateOffset;
    private boolean enableScale = false;
    private boolean isEnabled = true;
    /**
     * Both defaults are the same colour, so centre and outer items look alike until the setters
     * are used.
     */
    private int mDeFaultCenterColor = Color.parseColor("#FBFBFB");
    private int mDeFaultExtroColor = Color.parseColor("#FBFBFB");
    private int mCenterColor = mDeFaultCenterColor;
    private int mExtroColor = mDeFaultExtroColor;

    /**
     * Constructor
     */
    public WheelLinearLayout(Context context) {
        super(context);
        this.mContext = context;
        setStaticTransformationsEnabled(true);
    }

    public WheelLinearLayout(Context context, boolean scale, boolean enableColor) {
        super(context);
        this.mContext = context;
        setStaticTransformationsEnabled(true);
        enableScale = scale;
        isEnabled = enableColor;
    }

    /**
     * Set child translate offset value
     *
     * @param translateOffset the value of translate offset
     */
    protected void updateTranslateScrollingOffset(int translateOffset) {
        mTranslateOffset = translateOffset;
    }

    /**
     * 字体颜色和大小的变化
     * @see android.view.ViewGroup#getChildStaticTransformation(android.view.View,
     * android.view.animation.Transformation)
     */
    @Override
    protected boolean getChildStaticTransformation(
            View child, Transformation t) {

        final int viewHeight = getHeight();

        final int height = viewHeight+child.getHeight();
        // The distance measure runs over the view height plus one child height, and its midpoint
        // is the reference point.
        final float radio = (float) (height >> 1);
        // The child's bottom, shifted by the scroll offset, is its position along that span.
        float top = (float) child.getBottom() + mTranslateOffset;
        // 越靠近中间，alpha越接近1
        if (Float.compare(top, radio) > 0)
            top = height - top;
        // e.g. view 300, child 50: span 350, midpoint 175. A bottom of 200 mirrors to 150, giving
        // 0.857 (centre style); a bottom of 100 gives 0.571 (outer style).
        double alpha = top / radio;
        if (Float.compare((float) alpha, 0.0f) < 0) {
            alpha = Math.abs(alpha);
        }
        if (child instanceof TextView) {
            TextView txt = (TextView) child;
            if (numberTypeface == null) {
                // Loaded from assets on first use only, then reused for later children.
                numberTypeface = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
            }
            txt.setTypeface(numberTypeface);
            // When colouring is disabled, the child's text colour and alpha are left as they are.
            if (isEnabled && alpha >= 0.75){
                txt.setAlpha(0.88f);
                txt.setTextColor(mCenterColor);
            }
            else if (isEnabled){
                txt.setTextColor(mExtroColor);
                txt.setAlpha(0.7f);
            }
        }
        // Clearing first drops any matrix left from the previous child.
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        if (enableScale){
            Matrix matrix = t.getMatrix();
            // The scale is 1 when alpha is 0.625, larger toward the middle and smaller toward the
            // edges.
            float scale = (float) alpha*1.6f;
            matrix.setScale(scale, scale, child.getWidth() / 2.0f,
                    child.getHeight() / 2.0f);
        }
        // Returning true makes the parent apply this transformation when drawing the child.
        return true;
    }

    public void setEnabledColor(boolean enabled) {
        isEnabled = enabled;
        Log.i("initView", "isEnabled=" + isEnabled);
    }

    public int getmCenterColor() {
        return mCenterColor;
    }

    public void setmCenterColor(int mCenterColor) {
        this.mCenterColor = mCenterColor;
    }

    public int getmExtroColor() {
        return mExtroColor;
    }

    public void setmExtroColor(int mExtroColor) {
        this.mExtroColor = mExtroColor;
    }
}
