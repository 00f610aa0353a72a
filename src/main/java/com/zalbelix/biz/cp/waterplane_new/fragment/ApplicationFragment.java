/*
 * Shows one web page in a WebView and connects it to native code. init runs once the view is
 * bound: it may ask for storage write permission, configures the WebView settings, calls
 * AppUtils.setTokenCookie for webUrl, registers the JsInterface as jsObj, and then loads webUrl.
 * The WebViewClient shows the Loading overlay for every page start after the first and passes each
 * finished page's title to the title listener. OpenFileWebChromeClient and onActivityResult work
 * as a pair: the chrome client holds the page's file callbacks, and the activity result answers
 * them with the picked file. Both getToken and setCookie read the token from the pref_accessToken
 * preference.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.interfaces.IGetToken;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.JsInterface;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_application)
public class ApplicationFragment extends BaseFragment implements IGetToken {

    /**
     * Bound to id_web_application before init runs, and set back to null when the view is
     * destroyed, so code that runs after that point sees null.
     */
    @ViewById(R.id.id_web_application)
    WebView webviewApplication;

    private String webUrl = "http://dp.game.appservice.example/list.html";

    /**
     * True only until the first onPageStarted, so the initial load shows no overlay and every
     * later page start shows it unless it is already visible.
     */
    private boolean firstIn = true;

    /** 页面标题变化回调 */
    private ITitleChangeListener mTitleChangeListener;

    JsInterface jsInterface;

    /**
     * Public because onActivityResult reads and clears its file callbacks. It is created in init
     * before setWebChromeClient uses it.
     */
    public OpenFileWebChromeClient mOpenFileWebChromeClient;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if (!Loading.isShowing() && !firstIn)
                Loading.show(getActivity());
            // Cleared after the check above, so the first start is skipped and the second start
            // onward can show the overlay.
            firstIn = false;
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            Loading.close();

            // The title is read only after loading ends, so the listener gets the finished page's
            // title. setTitleChangeListener has to be called before the first page finishes.
            mTitleChangeListener.setTitle(webView.getTitle());

            super.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            // Every requested URL is loaded in this same WebView and true is returned, so link
            // navigation stays inside the fragment.
            webView.loadUrl(s);

            return true;
        }

    };

    @SuppressLint("addJavascriptInterface")
    @AfterViews
    void init() {
        // Runtime permission checks apply from Android 6.0 on. The request uses code 2 and is
        // skipped when the system reports that a rationale should be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                }
            }
        }
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this);




        // Settings and the cookie call come before loadUrl, so the first request is made with them
        // already in place.
        initWebViewSettings();
        AppUtils.setTokenCookie(getActivity(), webUrl);

        jsInterface = new JsInterface(this);

        webviewApplication.setWebViewClient(webViewClient);
        webviewApplication.setWebChromeClient(mOpenFileWebChromeClient);

        // Page scripts reach jsInterface through the global name jsObj. This depends on JavaScript
        // having been enabled in initWebViewSettings above.
        webviewApplication.addJavascriptInterface(jsInterface, "jsObj");


        webviewApplication.loadUrl(webUrl);
    }

    /**
     * Turns on JavaScript, DOM storage, file access, zoom and geolocation, and turns off caching.
     * The database and geolocation stores go into the app-private directories named databases and
     * geolocation.
     */
    private void initWebViewSettings() {

        WebSettings webSetting = webviewApplication.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDomStorageEnabled(true);


        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // With LOAD_NO_CACHE, every load fetches from the network, so server-side page changes
        // show up on the next visit.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDatabasePath(getContext().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * Steps back one entry in the WebView history and returns true. When there is no earlier page
     * it returns false, so the caller can handle the back press itself.
     */
    public boolean goBack() {
        if (webviewApplication.canGoBack()) {
            webviewApplication.goBack();
            return true;
        }
        return false;
    }

    public boolean canGoBack() {
        return webviewApplication.canGoBack();
    }

    /**
     * 为WebView设置Cookie
     *
     * @param context 上下文
     * @param url     请求地址
     */
    public static void setCookie(Context context, String url) {
        String token = PreferencesUtils.getString(context.getApplicationContext(), "pref_accessToken");
        String domain = AppUtils.getDomain(url);

        // CookieSyncManager is needed only below API 21, and the sync call further down relies on
        // this instance having been created first.
        if (Build.VERSION.SDK_INT < 21) CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        //允许接受 cookies
        cookieManager.setAcceptCookie(true);

        // The cookie is written only when both the token and the domain are non-empty. For
        // example, token abc is stored as token=abc for the URL's domain; otherwise only an error
        // is logged.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(domain)) {
            cookieManager.setCookie(domain, "token=" + token);
            if (Build.VERSION.SDK_INT < 21) CookieSyncManager.getInstance().sync();
            else cookieManager.flush();
        } else
            Logger.e("cookie 不能为null");
    }


    public String getTitle() {
        // This default is returned while webviewApplication is null, for example after
        // onDestroyView has cleared it. Otherwise the WebView's current title replaces it.
        String title = getString(com.zalbelix.biz.cp.waterplane.R.string.string_ban_3);

        if (webviewApplication != null)
            title = webviewApplication.getTitle();

        return title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the file picker request code is handled here; results with any other code are
        // ignored.
        if (requestCode == OpenFileWebChromeClient.REQUEST_FILE_PICKER)
        {

            // mFilePathCallback takes a single Uri and mFilePathCallbacks takes an array. Each
            // callback that is set gets the result, and it receives null when the picker was
            // cancelled or returned no data.
            if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                Uri photoUri = null;

                if (null != intent && resultCode == Activity.RESULT_OK) {
                    photoUri = intent.getData();
                }

                if (photoUri != null) {

                    // The returned content Uri is resolved to a path by MediaUtility and then
                    // turned back into a file Uri before the page receives it.
                    String filePath = MediaUtility.getPath(
                            getActivity().getApplicationContext(), photoUri);
                    photoUri = Uri.fromFile(new File(filePath));
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(photoUri);

                } else {
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }

            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                Uri photoUri = null;
                if (null != intent && resultCode == Activity.RESULT_OK) {
                    photoUri = intent.getData();
                }

                if (photoUri != null) {
                    String filePath = MediaUtility.getPath(
                            getActivity().getApplicationContext(), photoUri);
                    photoUri = Uri.fromFile(new File(filePath));
                    mOpenFileWebChromeClient.mFilePathCallbacks
                            .onReceiveValue(new Uri[]{photoUri});
                } else {
                    mOpenFileWebChromeClient.mFilePathCallbacks
                            .onReceiveValue(null);
                }
            }

            // Both callbacks are cleared after each picker result, so the next result cannot be
            // delivered to a callback that has already been answered.
            mOpenFileWebChromeClient.mFilePathCallback = null;
            mOpenFileWebChromeClient.mFilePathCallbacks = null;
        }

    }

    public void setTitleChangeListener(ITitleChangeListener mTitleChangeListener) {
        this.mTitleChangeListener = mTitleChangeListener;
    }

    @Override
    public String getToken() {
        // Reads the same pref_accessToken preference as setCookie. It needs the fragment to be
        // attached, because it calls getActivity.
        return PreferencesUtils.getString(getActivity().getApplicationContext(), "pref_accessToken");
    }
}
