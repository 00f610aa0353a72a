/*
 * Turns an edit field into a one-line search box: the constructor sets the search IME action and
 * registers an editor-action listener and a text watcher, both forwarding to the single listener
 * set through setOnSearchClickListener. A search is the IME search action or an Enter key-down,
 * and emptying the text calls onTextEmpty. With no listener set, events are still handled as below
 * but nobody is told.
 */
package com.zalbelix.biz.cp.market_new.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A search field: the keyboard's search key asks for a search, clearing the text tells that the
 * field is empty again.
 */
public class CenterSearchEditText extends AppCompatEditText {

    public interface OnSearchClickListener {
        void onSearchClick(android.view.View view);

        void onTextEmpty();
    }

    private OnSearchClickListener listener;

    public CenterSearchEditText(Context context) {
        this(context, null);
    }

    public CenterSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setSingleLine(true);
        setOnEditorActionListener((v, actionId, event) -> {
            // An Enter key press also counts; only ACTION_DOWN is taken, so the key's up event
            // does not search a second time.
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search && listener != null) {
                listener.onSearchClick(v);
            }
            // Returning true consumes the action even when no listener is set, so the keyboard's
            // default handling does not run for a search.
            return search;
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on any change that leaves the text empty, including setText from code, not
                // only user deletions, and again each time the text becomes empty.
                if (s.length() == 0 && listener != null) {
                    listener.onTextEmpty();
                }
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }
}
