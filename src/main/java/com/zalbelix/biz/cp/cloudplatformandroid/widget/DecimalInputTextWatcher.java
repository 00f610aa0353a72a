/*
 * Rewrites an EditText's text after each change so the part before the point keeps at most
 * integerDigits characters and the part after it at most decimalDigits, cutting the excess from
 * the right. Only afterTextChanged does any work; the other two callbacks are empty because the
 * interface requires them.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number input within integerDigits digits before the point and decimalDigits after it
 * (a price such as 12.3456), and puts a 0 before a leading point.
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        String fixed = s;
        // With limits of 4 and 2, '.5' becomes '0.5' and '12345.678' becomes '1234.67'. '12.'
        // keeps its trailing point, because an empty decimal part is not null.
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int dot = fixed.indexOf('.');
        String intPart = dot < 0 ? fixed : fixed.substring(0, dot);
        String decPart = dot < 0 ? null : fixed.substring(dot + 1);
        if (intPart.length() > integerDigits) {
            intPart = intPart.substring(0, integerDigits);
        }
        if (decPart != null && decPart.length() > decimalDigits) {
            decPart = decPart.substring(0, decimalDigits);
        }
        fixed = decPart == null ? intPart : intPart + "." + decPart;
        // Equal text is left alone, so no edit is made on most keystrokes. The watcher is detached
        // during replace because replace fires the watchers again and would re-enter this method.
        if (!fixed.equals(s)) {
            editText.removeTextChangedListener(this);
            editable.replace(0, editable.length(), fixed);
            editText.addTextChangedListener(this);
        }
    }
}
