/*
 * A SwitchCompat that adds no behaviour of its own. It offers only the code constructor and the
 * XML-inflation constructor.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The on/off switch of a timer. */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
