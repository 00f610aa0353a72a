/*
 * Adds a clear button to a text field. The right compound drawable is shown or removed as focus,
 * text length and the showClearBt switch change. A release that lands on that drawable's area
 * empties the text. The field listens to its own text changes, so every edit re-evaluates the
 * icon.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框: while focused and not empty it shows a clear icon at its right end; a tap
 * on the icon empties it.
 */
public class CleanEditView extends AppCompatEditText implements TextWatcher {
    private Drawable clearDrawable;
    private boolean showClearBt = true;

    public CleanEditView(Context context) {
        this(context, null);
    }

    public CleanEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An icon already set on the right in the layout is reused; otherwise the system clear
        // icon is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws a drawable with the bounds it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even if text remains.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone spans the drawable. For width 300, total right padding 60 and plain
            // right padding 10, a release with x between 240 and 290 clears the text.
            int start = getWidth() - getTotalPaddingRight();
            if (event.getX() > start && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still reaches super, so cursor placement and focus keep working on taps that
        // clear.
        return super.onTouchEvent(event);
    }

    /** Whether the clear icon may show at all. */
    public void setShowClearBt(boolean show) {
        showClearBt = show;
        setClearIconVisible(show && hasFocus() && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // showClearBt set to false overrides every other condition.
        visible = visible && showClearBt;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
