package com.zalbelix.biz.cp.market_new.util;

import android.view.View;

/**
 * Keeps a button from sending twice: after a tap it stays disabled for the given time.
 */
public class DoubleClickUtil {

    public static void shakeClick(View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), millis);
    }
}
