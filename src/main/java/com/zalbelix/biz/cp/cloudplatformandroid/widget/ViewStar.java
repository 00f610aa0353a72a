/*
 * Rating bar that draws starCount stars in a row and fills them from left to right up to a
 * fractional score. init reads the size, spacing, count and two star images from XML and turns the
 * filled image into a bitmap shader. Touches and setStarMark set the score, notify the listener
 * and redraw. onDraw paints every empty star first, then covers them with shader-filled
 * rectangles.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

public class ViewStar extends View {
    private int starDistance = 0;//星星之间的距离
    private Drawable starEmptyDrawable;//未选中状态的时候的Drawable
    private Bitmap starFillBitmap;//选中状态的时候的Bitmap
    private int starCount = 5;//星星总数
    private float starMark = 0;//当前得分
    private Paint paint;
    private int starSize;//星星的大小
    private boolean integerMark = false;
    private boolean click = true;
    //改变星星的监听器
    private OnStarChangeListener onStarChangeListener;

    public ViewStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewStar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 自定义属性信息获取
     */
    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // starSize must be read before drawableToBitmap runs below, because that method sizes its
        // bitmap from starSize; otherwise starSize would still be 0, which Bitmap.createBitmap
        // rejects.
        this.starDistance = (int) attributes.getDimension(1, 0);
        this.starSize = (int) attributes.getDimension(4, 20.0F);
        this.starCount = attributes.getInteger(0, 5);
        this.starEmptyDrawable = attributes.getDrawable(2);
        this.starFillBitmap = drawableToBitmap(attributes.getDrawable(3));
        attributes.recycle();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        if (this.starFillBitmap != null) {
            // CLAMP anchors one copy of the star image at the canvas origin, so each rectangle
            // drawn at 0,0 after a translate shows exactly one star.
            this.paint.setShader(new BitmapShader(this.starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /**
     * 是否只能选整数
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * 设置分数
     */
    public void setStarMark(float mark) {
        if (mark < minValue) mark = minValue;
        if (integerMark) {
            // Whole-star mode rounds up, so 2.1 becomes 3; otherwise the mark is rounded to one
            // decimal, so 2.46 gives round(24.6) = 25 and then 2.5.
            starMark = (int) Math.ceil(mark);
        } else {
            starMark = Math.round((mark * 10)) * 1.0f / 10;
        }
        if (onStarChangeListener != null) {
            this.onStarChangeListener.onStarChange(starMark);
        }
        ViewStar.this.invalidate();
    }


    /**
     * 获取分数
     */
    public float getStarMark() {
        return starMark;
    }

    /**
     * 设置监听
     */
    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /**
     * 测量尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden; for example, 5 stars of 20px with 4px spacing give
        // 5*20 + 4*4 = 116 wide by 20 high.
        setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.starFillBitmap != null && this.starEmptyDrawable != null) {
            int drawableX;
            //画出没有填充的星星
            for (int i = 0; i < this.starCount; i++) {
                drawableX = i * this.starSize + i * this.starDistance;
                this.starEmptyDrawable.setBounds(drawableX, 0, drawableX + this.starSize, this.starSize);
                starEmptyDrawable.draw(canvas);
            }

            //画出填充后的星星

            if (starMark > 1) {
                canvas.drawRect(0, 0, starSize, starSize, this.paint);
                if (starMark - (int) starMark == 0) {
                    for (int i = 1; i < starMark; i++) {
                        // Each translate adds to the canvas offset, moving one star slot to the
                        // right.
                        canvas.translate(starDistance + starSize, 0);
                        canvas.drawRect(0, 0, starSize, starSize, paint);
                    }
                } else {
                    for (int i = 1; i < starMark - 1f; i++) {
                        canvas.translate(starDistance + starSize, 0);
                        canvas.drawRect(0, 0, starSize, starSize, paint);
                    }
                    //画出最后一个星星[特殊处理]
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, Math.round((starMark - (int) starMark) * 10) * 1.0f / 10 * starSize, starSize, paint);
                }
            } else {
                // At or below 1 only a partial first star is drawn; for example, 0.4 fills 40% of
                // its width.
                canvas.drawRect(0, 0, starSize * starMark, starSize, paint);
            }
        }
    }

    /**
     * 设置是否可以点击
     */
    public void setTouchEvent(boolean click) {
        this.click = click;
    }

    /**
     * 触屏获取的方式获取分数
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When click is false the method returns false, so the view does not take the gesture;
        // both down and move update the mark, which lets the user drag to rate.
        if (click) {
            int x = (int) event.getX();
            if (x < 0) {
                x = 0;
            }
            if (x > getMeasuredWidth()) {
                x = getMeasuredWidth();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Spacing counts toward the width per star; for example, a width of 116 with 5
                    // stars gives 23.2px per unit, so x=58 yields 2.5. Clamping x keeps this value
                    // within 0..starCount.
                    float touchMark = x * 1.0f / ((getMeasuredWidth() * 1.0f) / starCount);
                    setStarMark(touchMark);
                    break;
            }
            invalidate();
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The bitmap is starSize square, and the drawable is stretched to fill it.
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 最小分数
     */
    float minValue = 0;

    /**
     * Only later setStarMark calls use the new floor; the current starMark is not clamped again.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
