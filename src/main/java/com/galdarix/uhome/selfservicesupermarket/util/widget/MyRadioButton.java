package com.galdarix.uhome.selfservicesupermarket.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button whose icon above the text is drawn at a fixed size (28dp), whatever the size of
 * the picture.
 */
public class MyRadioButton extends AppCompatRadioButton {
    private final int iconSize;

    public MyRadioButton(Context context) {
        this(context, null);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = (int) (28 * context.getResources().getDisplayMetrics().density);
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (top != null) top.setBounds(0, 0, iconSize == 0 ? top.getIntrinsicWidth() : iconSize, iconSize == 0 ? top.getIntrinsicHeight() : iconSize);
        if (left != null) left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        if (right != null) right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        if (bottom != null) bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
        setCompoundDrawables(left, top, right, bottom);
    }
}
