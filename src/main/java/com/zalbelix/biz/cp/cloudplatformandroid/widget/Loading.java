/*
 * Keeps at most one dialog, held in the static sDialog. Every show variant and each notice goes
 * through open, which first closes the current dialog and cancels its pending timer, then builds a
 * rounded dark box with an optional spinner and text. Notices have no spinner and cannot be
 * cancelled by the user. They close through a close posted to the main-thread handler after
 * NOTICE_MILLIS.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One shared loading dialog (spinner and an optional text) for the whole app, plus the short
 * success and error notices that close themselves.
 */
public class Loading {

    private static final long NOTICE_MILLIS = 1500;
    /**
     * Held statically so close can reach the dialog from anywhere; it keeps a reference to the
     * Context it was built with until close clears it.
     */
    private static Dialog sDialog;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        open(context, text, true);
    }

    public static void showSuccess(Context context, String msg) {
        notice(context, msg);
    }

    public static void showError(Context context, String msg) {
        notice(context, msg);
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void close() {
        // A null token removes every pending callback, so a notice's delayed close cannot fire
        // later and shut a dialog opened after it.
        sHandler.removeCallbacksAndMessages(null);
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (RuntimeException ignored) {
                // the window went away with its activity
            }
            sDialog = null;
        }
    }

    private static void notice(Context context, String msg) {
        open(context, msg, false);
        sHandler.postDelayed(Loading::close, NOTICE_MILLIS);
    }

    private static void open(Context context, String text, boolean spinner) {
        // Closing first keeps one dialog at a time and drops the previous notice's timer; notice
        // posts its own timer only after this returns.
        close();
        // With no context, or with an Activity that is finishing, nothing is built and sDialog
        // stays null after the close above.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);
        if (spinner) {
            IOSLoadingView view = new IOSLoadingView(context);
            box.addView(view, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
        }
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(0, spinner ? (int) (8 * dp) : 0, 0, 0);
            box.addView(tv);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // A dialog with a spinner can be dismissed with back; a notice ignores back and waits for
        // its timer. If back dismisses a spinner, sDialog still holds it, isShowing then answers
        // false, and the next close drops it.
        dialog.setCancelable(spinner);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent window background and the cleared dim flag leave only the rounded
            // box visible over the screen.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Stored before show so a failing show can be undone: if show throws a RuntimeException
        // the reference is cleared, and isShowing reports false.
        sDialog = dialog;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            sDialog = null;
        }
    }
}
