/*
 * Draws a horizontal fan-speed slider: a 13-column grid of small dots, a fan bitmap that can be
 * dragged across it, and the current speed label drawn at both ends. onSizeChanged derives the dot
 * spacing and the bitmap's allowed x range from the view size. dispatchTouchEvent moves and clamps
 * bitmapX, and drawText turns that position back into a speed step. Callers use an external code
 * (0 high to 3 auto), which setSpeed and getFansSpeed translate to and from the internal scale (0
 * auto to 3 high).
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbelix.biz.cp.waterplane.R;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;

public class WindSpeedSlideView extends View {
    int width;
    int height;
    int defaultPadding;
    float lastX;
    float lastY;
    float x;
    float y;
    int pointX;
    int pointY;
    int pointMargin;
    int radius;
    int txtMargin;
    float bitmapX;
    float maxBitmapX;
    float minBitmapX;
    float offsetX;
    float fansGap;
    private Paint pointPaint;
    private Paint txtPaint;
    private Paint bitmapPaint;
    Paint bgPaint;
    Bitmap fansBitmap;
    private final int FANS_AUTO = 0;
    private final int FANS_LOW = 1;
    private final int FANS_MID = 2;
    private final int FANS_HIGH = 3;
    /**
     * Internal step, 0 auto up to 3 high; drawText recomputes it from bitmapX on every draw, so it
     * follows the dragged position.
     */
    private int speed = FANS_AUTO;
    /**
     * When false, touches are consumed without moving the bitmap.
     */
    private boolean enable = true;

    RectF bgRect;
    RectF bgRectInner;
    String fans;

    public WindSpeedSlideView(Context context) {
        this(context, null);
    }

    public WindSpeedSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindSpeedSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        defaultPadding = dp2px(30);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setTextSize(dp2px(16));
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
        radius = dp2px(1);

        fansBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fans);

        bgPaint = new Paint();
        bgPaint.setColor(Color.BLUE);

        txtMargin = dp2px(5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        //画13个点
        pointMargin = (width - defaultPadding * 3) / 13;
        bgRect = new RectF(0, 0, width, height);
        bgRectInner = new RectF(defaultPadding, defaultPadding, width - defaultPadding, height - defaultPadding);
        // Integer arithmetic: with the numbers above, 270/2 + 56/2 = 163.
        minBitmapX = (defaultPadding * 3 / 2) + pointMargin / 2;
        maxBitmapX = (defaultPadding * 3 / 2) + 13 * pointMargin - fansBitmap.getWidth() + radius;
        // The range is cut into four gaps, so the steps 0..3 sit at min + gap*n; e.g. with a 60px
        // bitmap and radius 3, max = 135+728-60+3 = 806 and gap = (806-163)/4 = 160.75.
        fansGap = (maxBitmapX - minBitmapX) / 4;
        // Re-places the bitmap at the current step whenever the size changes, so a setSpeed made
        // before layout takes effect here.
        bitmapX = minBitmapX + fansGap * speed;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画点
        drawPoint(canvas);
        //画图片
        drawFansBitmap(canvas);
        //画文字
        drawText(canvas);
    }


    private void drawText(Canvas canvas) {
        // Truncates the offset to a step; e.g. bitmapX 500 gives 337/160.75 = 2.09, which is step
        // 2. Because bitmapX is clamped to the range, the result is 0..4, and 4 occurs only at the
        // exact maximum.
        speed = (int) ((bitmapX - minBitmapX) / fansGap);
        switch (speed) {
            case FANS_AUTO:
                fans = "auto";
                break;
            case FANS_LOW:
                fans = "1";
                break;
            case FANS_MID:
                fans = "2";
                break;
            case FANS_HIGH:
            case 4:
                fans = "3";
                break;
            default:
                fans = speed + "##";
                break;
        }
        // The label is drawn at the left edge and again at the right edge, with the baseline at
        // half of height plus the 16dp text size.
        canvas.drawText(fans, defaultPadding - (txtPaint.measureText(fans) + pointMargin + txtMargin) / 2, (height + dp2px(16)) / 2, txtPaint);
        canvas.drawText(fans, width - (defaultPadding + txtPaint.measureText(fans) + pointMargin) / 2 + txtMargin, (height + dp2px(16)) / 2, txtPaint);
    }

    private void drawFansBitmap(Canvas canvas) {
        canvas.drawBitmap(fansBitmap, bitmapX, height / 2 - (fansBitmap.getHeight() / 2), bitmapPaint);
    }

    private void drawPoint(Canvas canvas) {
        // Each loop pass advances before drawing, so the first column lands at width/2 -
        // 6*pointMargin + radius/2.
        pointX = width / 2 - pointMargin * 7;
        for (int i = 0; i < 13; i++) {
            pointX += pointMargin + (radius / 2);
            // Three rows: two thirds of pointMargin above the centre, at the centre, and the same
            // distance below.
            pointY = height / 2 - ((pointMargin * 2) / 3);
            for (int j = 0; j < 3; j++) {
                canvas.drawCircle(pointX, pointY, radius, pointPaint);
                pointY += (pointMargin * 2) / 3;
            }
        }
    }


    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns true so the disabled view still swallows the gesture.
        if (enable == false) return true;
        x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:

                // The delta is taken from the previous event, and lastX is reset below, so each
                // move adds only its own step.
                offsetX = x - lastX;
                bitmapX += offsetX;
                if (bitmapX >= minBitmapX && bitmapX <= maxBitmapX) {
                    invalidate();
                } else if (bitmapX < minBitmapX) {
                    bitmapX = minBitmapX;
                    invalidate();

                } else if (bitmapX > maxBitmapX) {
                    bitmapX = maxBitmapX;
                    invalidate();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (bitmapX < minBitmapX) {
                    bitmapX = minBitmapX;
                    invalidate();
                } else if (bitmapX > maxBitmapX) {
                    bitmapX = maxBitmapX;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * @param speedCode 0、高档1、中档2、低档3、自动
     */
    public void setSpeed(int speedCode) {
        // Maps the external code onto the internal scale. Any other code leaves speed unchanged,
        // but the bitmap is still re-placed below.
        switch (speedCode) {
            case 0:
                speed = FANS_HIGH;
                break;
            case 1:
                speed = FANS_MID;
                break;
            case 2:
                speed = FANS_LOW;
                break;
            case 3:
                speed = FANS_AUTO;
                break;
            default:
                break;
        }
        // Before onSizeChanged has run, minBitmapX and fansGap are still 0, so the bitmap lands at
        // 0 until layout recomputes it.
        bitmapX = minBitmapX + fansGap * speed;
        invalidate();
    }

    public void setSpeed(String speed) {
        setSpeed(ParseUtils.parseInt(speed));
    }

    /**
     * @return 返回的speed 0、高档1、中档2、低档3、自动
     */
    public int getFansSpeed() {
        // Internal 0/1/2 map back to 3/2/1. Anything else, including high (3), returns 0.
        int sp = 0;
        switch (speed) {
            case FANS_AUTO:
                sp = 3;
                break;
            case FANS_LOW:
                sp = 2;
                break;
            case FANS_MID:
                sp = 1;
                break;
            default:
                break;
        }
        return sp;
    }


    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
