/*
 * Keeps one static ProgressDialog: show first closes any earlier one, so a second show replaces it
 * instead of stacking, and close must be called once the request ends.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * One modal spinner at a time, shown while a request runs.
 */
public class Loading {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String msg) {
        close();
        dialog = new ProgressDialog(context);
        // Not cancelable, so the back key cannot dismiss it; only close removes it.
        dialog.setCancelable(false);
        dialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // If showing fails, the reference is dropped so that isShowing reports false.
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void close() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
            dialog = null;
        }
    }
}
