/*
 * Draws a small filled triangle pointing up, at a fixed size of 10 by 6 dp whatever the layout
 * asks for. When attributes are given, the fill colour comes from the first PopNablaBgView styled
 * attribute; otherwise a fixed default colour is used.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.realsil.sdk.core.utility.DensityUtils;

public class PopNablaBgView  extends View{
    private int mWidth =0;
    private int mHeight =0;
    private int mainColor = 0;

    public PopNablaBgView(Context context) {
        super(context);
        initView(context,null);
    }

    public PopNablaBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mWidth = DensityUtils.dip2px(context,10);
        mHeight = DensityUtils.dip2px(context,6);

        // Views built without attributes get the same default colour as views whose attribute is
        // absent.
        if (attrs !=null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PopNablaBgView);
            mainColor = ta.getColor(0, Color.parseColor("#404269"));
            ta.recycle();
        }else {
            mainColor = Color.parseColor("#404269");
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent measured, so layout width and height settings do not change
        // the triangle's size.
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setColor(mainColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        //绘制三角形path
        path.moveTo(0, mHeight);// 此点为多边形的起点
        // The base runs along the bottom edge and the apex sits at the top centre; at 2 pixels per
        // dp, for example, the view is 20 by 12 and the apex is at (10, 0).
        path.lineTo(mWidth, mHeight);
        path.lineTo(mWidth/2, 0);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path,mPaint);
    }
}
