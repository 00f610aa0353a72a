/*
 * Turns the status bar's light-background flag on or off for a window, leaving its other system UI
 * flags as they were.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏文字颜色.
 */
public class StatusBarUtil {
    /** dark: dark text and icons on a light bar; else light ones. */
    public static void setBarTxtColor(Window window, boolean dark) {
        // The flag exists from API level M, so older versions and a null window are left
        // unchanged.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
