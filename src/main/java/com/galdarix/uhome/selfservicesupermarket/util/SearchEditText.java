/*
 * Turns an edit field into a single-line search box. The keyboard's search action and a hardware
 * enter key both report to one listener. A text watcher tells the same listener when the field
 * becomes empty. The listener is optional; without it, the field falls back to the normal editor
 * and key handling.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索输入框: the keyboard's search (or enter) key calls the OnSearchClickListener.
 */
public class SearchEditText extends AppCompatEditText {
    private OnSearchClickListener listener;

    public interface OnSearchClickListener {
        void onSearchClick(android.view.View view);

        /** The text was cleared. */
        default void onTextEmpty() {
        }
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A single line keeps enter from inserting a newline and lets the keyboard show the search
        // action set next.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Fires after any edit that leaves the field empty, including setText("") and
                // deleting the last character.
                if (s.length() == 0 && listener != null) {
                    listener.onTextEmpty();
                }
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEditorAction(int actionCode) {
        // With a listener, the search action is consumed and super is skipped; other actions go to
        // the default handling.
        if (actionCode == EditorInfo.IME_ACTION_SEARCH && listener != null) {
            listener.onSearchClick(this);
            return;
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true, so the enter key-up is not handled any further.
        if (keyCode == KeyEvent.KEYCODE_ENTER && listener != null) {
            listener.onSearchClick(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
