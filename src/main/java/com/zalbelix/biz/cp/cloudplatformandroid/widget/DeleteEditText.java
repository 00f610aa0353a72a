/*
 * An EditText that shows a delete icon at its right end whenever it holds text, and clears the
 * text when a touch is released over that icon. onTextChanged adds or removes the right compound
 * drawable after each edit. onTouchEvent reads that same drawable slot to decide whether a tap can
 * clear, so with no icon set, touches go straight to the superclass.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

/**
 * 带删除按钮对输入框
 */
public class DeleteEditText extends AppCompatEditText {
    public DeleteEditText(Context context) {
        super(context);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Hides the icon only when no text remains after the change; every other edit shows it
        // again.
        if (text.length() == 0) {//判断没有文字时去掉删除按钮
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.edit_delete), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the left, top, right, bottom array is the right-hand drawable, which is the
        // icon set in onTextChanged.
        Drawable drawableRight = getCompoundDrawables()[2];
        if (drawableRight == null) {//去掉删除按钮时，不执行里面内容
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Hit test against the icon strip inside the right padding. With width 300, right
                // padding 10 and a 24 px icon, any release at x > 266 clears the text. The event
                // still reaches the superclass afterwards, so focus and cursor handling go on as
                // usual.
                if (event.getX() > getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth()) {//判断点击区域在删除按钮上
                    setText("");
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
