/*
 * Uses its own static dialog, separate from Loading, so both can be up at once; show replaces any
 * earlier one, and updateProgress changes its text in place.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner whose message follows a running upload or page load.
 */
public class ProgressLoading {
    private static ProgressDialog dialog;

    public static void show(Context context, String msg) {
        close();
        dialog = new ProgressDialog(context);
        // Cancelable, unlike Loading, so back can dismiss it; the reference stays set until close
        // runs.
        dialog.setCancelable(true);
        dialog.setMessage(msg);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            dialog = null;
        }
    }

    public static void updateProgress(String msg) {
        // Does nothing when no dialog is held.
        if (dialog != null) {
            dialog.setMessage(msg);
        }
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
