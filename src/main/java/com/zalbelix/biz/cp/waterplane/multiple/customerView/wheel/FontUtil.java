/*
 * Builds a bold style of the platform's sans-serif typeface through Typeface.create, without
 * loading any font file.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of the wheel's numbers. */
public class FontUtil {

    public static Typeface getDinBoldTypeface(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
