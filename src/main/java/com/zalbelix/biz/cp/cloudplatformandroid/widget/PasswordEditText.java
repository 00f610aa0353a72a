/*
 * Password field that shows a trailing icon while it holds text and switches between hidden and
 * visible password input when that icon is tapped. The caller supplies both icons through
 * setEndDrawable. onTextChanged picks the icon that matches the current input type. onTouchEvent
 * changes the input type and swaps the icon in the same step, so the icon keeps matching the mode.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class PasswordEditText extends AppCompatEditText {

    /**
     * Icon for masked input; this field and visibleDrawable stay null until setEndDrawable runs,
     * so no icon appears before then.
     */
    private Drawable goneDrawable;
    private Drawable visibleDrawable;
    /**
     * Icon last chosen for the end slot, reassigned on every non-empty text change and every
     * toggle.
     */
    private Drawable endDrawable;

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // A change that leaves no text removes the icon. Any other change shows the icon for the
        // current mode, which is null until setEndDrawable is called.
        if (text.length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            endDrawable = getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ? goneDrawable : visibleDrawable;
            setCompoundDrawablesWithIntrinsicBounds(null, null, endDrawable, null);
        }


    }

    /**
     * Only stores the icons; the end slot is not redrawn until the next text change or toggle.
     */
    public void setEndDrawable(@NonNull Drawable gone, @NonNull Drawable visible){
         this.goneDrawable = gone;
         this.visibleDrawable = visible;
    }

    public void setEndDrawable(@DrawableRes int gone, @DrawableRes int visible){
        goneDrawable = ContextCompat.getDrawable(getContext(), gone);
        visibleDrawable = ContextCompat.getDrawable(getContext(), visible);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right-hand one; it is non-null only while text
        // is present and icons have been set.
        Drawable drawableRight = getCompoundDrawables()[2];

        if (drawableRight == null) {
            return super.onTouchEvent(event);
        }

        // Only a finger release toggles, so pressing or dragging over the icon does nothing. For
        // example, with width 600, right padding 20 and a 48-pixel icon, a release at x greater
        // than 532 counts as a tap on it.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }

        // touch landed on the end drawable: toggle password visibility
        if (event.getX() > getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth()) {

            // Only the exact text-plus-password type counts as hidden; any other input type,
            // including one with extra flags, is switched to hidden.
            if (getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                endDrawable = visibleDrawable;
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                endDrawable = goneDrawable;
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, endDrawable, null);
        }
        // Every event still reaches the base EditText handling, including taps that landed on the
        // icon.
        return super.onTouchEvent(event);
    }
}
