/*
 * Wraps an EditText in a frame and lays a clear mark over its end; AppUtils.bindEditTextClear ties
 * the two together.
 */
package com.zalbelix.biz.cp.waterplane.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbelix.biz.cp.waterplane.utils.AppUtils;

/**
 * A text field with a clear mark at its end while it holds text.
 */
public class ClearEditText extends FrameLayout {
    private final EditText editText;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner field is built from this view's XML attributes, so text attributes set on the
        // tag reach it.
        editText = new EditText(context, attrs);
        // Clears the id the inner field took from those same attributes, so only this frame
        // carries it.
        editText.setId(View.NO_ID);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView clear = new TextView(context);
        clear.setText("×");
        clear.setPadding(24, 0, 24, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL;
        addView(clear, lp);
        AppUtils.bindEditTextClear(editText, clear);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }
}
