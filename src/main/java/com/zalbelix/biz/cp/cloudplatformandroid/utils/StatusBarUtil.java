/*
 * Sets the status bar's colour and icon shade on an activity window and gives WebViews one shared
 * set of settings. The status bar methods work through window flags and the decor view's system UI
 * flags. setSystemUiVisibility replaces the whole flag set, so a later call replaces the layout
 * flags of an earlier one. setDefaultWebSettings also installs a client that keeps link loads in
 * the same view and reports finished pages to an optional listener.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Status bar look (transparent, colour, dark or light icons) and the WebView settings the
 * chart and news pages share.
 */
public class StatusBarUtil {

    /** Called when a page of a WebView set up by setDefaultWebSettings has finished loading. */
    public interface OnPageFinishedListener {
        void onPageFinished(WebView view, String url);
    }

    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be off and the bar-background flag on for setStatusBarColor to
        // paint. The layout flags let content draw under the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** isDark true: dark icons and text, for a light status bar. */
    public static void changeStatusBarColor(boolean isDark, Activity activity) {
        // LIGHT_STATUS_BAR exists only from API 23 (M), so older systems keep their icons
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (isDark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** Height of the navigation bar at the bottom of the screen, 0 when there is none. */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        // The full screen height minus the height given to apps, e.g. 2400 - 2280 = 120 px; max
        // keeps it from going negative.
        return Math.max(0, real.heightPixels - shown.heightPixels);
    }

    public static void setDefaultWebSettings(Context context, WebView webView) {
        setDefaultWebSettings(context, webView, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setDefaultWebSettings(Context context, WebView webView, OnPageFinishedListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its own width and then fits it
        // to the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets pages loaded over https also load http content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView instead of leaving to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }
}
