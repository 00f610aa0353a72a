/*
 * Paints a white background behind its children: a filled shape whose top edge is a quadratic
 * curve running from one side to the other at padding below the top, plus a small filled circle of
 * radius 30 px at the centre. The offset is converted to pixels in init. The size is captured in
 * onSizeChanged, and drawBackground uses both on every draw.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyCtrlBezierLayout extends RelativeLayout {
     Paint paint;
     int radius;

    public MyCtrlBezierLayout(Context context) {
        super(context);
        init();
    }

    public MyCtrlBezierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCtrlBezierLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    int offset=20;
     int padding;

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // A view group skips onDraw unless told otherwise, and the shape is drawn there.
        setWillNotDraw(false);
        // padding is 20 dp in pixels, fixed once at construction.
        padding=dp2px(offset);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);

    }

    private void drawBackground(Canvas canvas) {
        Point pStart = new Point(0, padding);
        Point pEnd = new Point(width, padding);
        // The control point lies above the view, so the curve peaks near the top edge: at density
        // 2, padding is 40 and the control y is -40 + 6 = -34, giving a curve midpoint y of (40 +
        // 2·(-34) + 40)/4 = 3 px.
        Point pControl = new Point(width / 2, -padding+dp2px(3));
        Path path = new Path();
        path.moveTo(pStart.x, pStart.y);
        path.quadTo(pControl.x, pControl.y, pEnd.x, pEnd.y);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawCircle(width/2,height/2,30,paint);
        canvas.drawPath(path, paint);

    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 20 dp at density 2.625 gives
     * 52.5 + 0.5, which becomes 53.
     */
    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
    int width;
    int  height;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width=w;
        height=h;
    }
}
