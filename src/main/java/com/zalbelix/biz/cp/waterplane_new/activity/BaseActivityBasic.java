package com.zalbelix.biz.cp.waterplane_new.activity;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;

/**
 * Base of the waterplane screens that need no signed-in user (the welcome screen): status bar
 * colour and the usage statistics.
 */
public class BaseActivityBasic extends AppCompatActivity {
    private static final String TAG = "BaseActivityBasic";

    /** Paints the status bar in the given colour (an ARGB value, not a resource id). */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** Counts a start of the app. */
    public void doActiveStatistics() {
        LoggerUtils.i(TAG, "active: " + getClass().getSimpleName());
    }

    /** Counts a login. */
    public void doLoginStatistics() {
        LoggerUtils.i(TAG, "login: " + getClass().getSimpleName());
    }
}
