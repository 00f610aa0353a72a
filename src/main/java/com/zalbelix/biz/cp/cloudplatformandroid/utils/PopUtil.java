/*
 * Holds one PopupWindow at a time with the activity, location and alpha it needs. An
 * initPopupWindow overload builds or adopts the pop, and setUp stores all of these and wires the
 * dismiss listener. showPop then places the pop and lowers the activity window's alpha until
 * dismissal sets it back to 1. Each setUp replaces the stored pop, so showPop and dismiss act only
 * on the last one set up.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Builds and shows a PopupWindow at the top, bottom or centre of an activity, dimming the window
 * behind it while it is up.
 */
public class PopUtil {

    public enum Location {
        TOP, BOTTOM, CENTER
    }

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private Location mLocation;
    private float mAlpha = 1.0f;
    /**
     * Read only when a pop is built, so setHeight must come before initPopupWindow to take effect.
     */
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnPopDismissListener mDismissListener;

    public interface OnPopDismissListener {
        void onDismiss();
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setOnPopDismissListener(OnPopDismissListener listener) {
        mDismissListener = listener;
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, View contentView, double alpha) {
        return initPopupWindow(activity, location, contentView, alpha, false);
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, View contentView, boolean showNow) {
        return initPopupWindow(activity, location, contentView, 1.0, showNow);
    }

    public PopupWindow initPopupWindow(Activity activity, Location location, View contentView, int width, int height) {
        // The height is stored before building because the new pop reads it at construction. The
        // width is set afterwards, over the MATCH_PARENT default.
        mHeight = height;
        PopupWindow pop = initPopupWindow(activity, location, contentView, 1.0, false);
        pop.setWidth(width);
        return pop;
    }

    /** Builds the pop; showNow shows it at once (otherwise showPop does, later). */
    public PopupWindow initPopupWindow(Activity activity, Location location, View contentView, double alpha, boolean showNow) {
        PopupWindow pop = setUp(activity, location, new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mHeight, true), alpha);
        if (showNow) {
            showPop();
        }
        return pop;
    }

    /** Places and dims a pop that builds its own content (SettingPop and the like). */
    public <T extends PopupWindow> T initPopupWindow(Activity activity, Location location, T popupWindow, boolean showNow) {
        T pop = setUp(activity, location, popupWindow, 1.0);
        if (showNow) {
            showPop();
        }
        return pop;
    }

    private <T extends PopupWindow> T setUp(Activity activity, Location location, T popupWindow, double alpha) {
        mActivity = activity;
        mLocation = location;
        // 1.0 leaves the window as it is, while 0.5, say, makes the whole activity window half
        // transparent while the pop is up.
        mAlpha = (float) alpha;
        mPopupWindow = popupWindow;
        // A transparent background together with outside touch lets a tap outside the pop dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(() -> {
            // Restores the window before the caller's listener runs. The listener field is read at
            // dismiss time, so setting it after building still counts.
            backgroundAlpha(1.0f);
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
            }
        });
        return popupWindow;
    }

    public void showPop() {
        // TOP with no anchor shows at the top edge of the window; with an anchor, showPop(View)
        // drops it under that view instead.
        if (mLocation == Location.TOP && mPopupWindow != null && mActivity != null) {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            backgroundAlpha(mAlpha);
            return;
        }
        showPop(mActivity.getWindow().getDecorView());
    }

    public void showPop(View anchor) {
        // Showing over a finishing activity is skipped, and the window then keeps its alpha.
        if (mPopupWindow == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        switch (mLocation) {
            case TOP:
                mPopupWindow.showAsDropDown(anchor);
                break;
            case BOTTOM:
                mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                break;
            default:
                mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                break;
        }
        backgroundAlpha(mAlpha);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float alpha) {
        if (mActivity == null) {
            return;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
