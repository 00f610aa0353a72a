/*
 * Shows the page stored under pref_case in a WebView built in code. init runs once the views are
 * bound and again on each DeviceLoadedEvent. It reads and resolves the URL, swaps in a new WebView
 * and posts MSG_INIT_VIEW, so initViews applies settings, the cookie and the clients 100 ms later
 * and starts the load. The load-error TextView is both the loading label and the retry button:
 * receivedError shows it and blanks the page, and reLoad hides it and reloads. Links load in place
 * or open WebPageActivity_, and onItemClick opens ProductNewsActivity_ with the link resolved
 * against baseUrl.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.waterplane.events.DeviceLoadedEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.OnWebViewItemClickListener;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.JsInterface;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ProgressLoading;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.ProductNewsActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.WebPageActivity_;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * desc   : 使用案例 webview
 */
@EFragment(R.layout.fragment_case)
public class CaseFragment extends BaseFragment implements OnWebViewItemClickListener, ITitleChangeListener {


    @ViewById(R.id.frameLayout)
    FrameLayout frameLayout;
    @ViewById(R.id.iv_head_back)
    ImageView ivBack;
    @ViewById(R.id.tv_head_title)
    TextView tvTitle;
    @ViewById(R.id.textview_load_error)
    TextView textviewLoadError;
    /**
     * Not injected: it is null until init creates it. getTitle, getUrl, goBack and canGoBack use
     * it unchecked, so they may only be called after init.
     */
    WebView webviewCase;

    String caseUrlStr = "";
    /**
     * Stays empty unless initDatas resolves a relative pref_case value; onItemClick puts it in
     * front of each clicked link.
     */
    String baseUrl = "";
    private static final String TAG = "cloudtest";

    CustomWebChromClient client;
    private ITitleChangeListener mTitleChangeListener;
    JsInterface jsInterface;  //js 交互对象
    private boolean firstIn = true;

    /**
     * Built without a Looper argument, so messages run on the looper of the thread that constructs
     * the fragment.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_INIT_VIEW:
                    // Passing false means closeLoading does nothing for this WebView's load
                    // errors.
                    initViews(false);
                    break;
            }
            // Returning false only lets Handler's default handleMessage run, which does nothing
            // here.
            return false;
        }
    });
    public static final int MSG_INIT_VIEW = 0x01;

    public CaseFragment() {
    }

    public void initWithLoading() {
        if (getActivity() == null)
            return;
    }

    /**
     * Each run discards the previous WebView and builds a new one, so a repeat call costs a full
     * page reload.
     */
    @AfterViews
    public void init() {
        // Skips all setup while the fragment is detached, because the steps below need the
        // activity and its window.
        if (getActivity() == null)
            return;

        ivBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.index_news);
        // The chrome client gets whatever listener is set at this moment; a listener set later
        // reaches it only on the next init.
        client =new CustomWebChromClient();
        client.setTitleChangeListener(mTitleChangeListener);
        try {
            // Build.VERSION.SDK is a String, hence the parse; a failure is caught and only skips
            // the window flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before the WebView exists, so caseUrlStr is final by the time the delayed
        // MSG_INIT_VIEW uses it.
        initDatas();
        textviewLoadError.setVisibility(View.VISIBLE);
        textviewLoadError.setText("加载中...");
        // Also cancels a pending MSG_INIT_VIEW, so two quick inits set up the new WebView only
        // once.
        releaseWebView();
        webviewCase = new WebView(getContext());
        // Index 0 places the WebView beneath any existing children of frameLayout.
        frameLayout.addView(webviewCase, 0);
        // the WebView is set up a moment later, off the current layout pass
        mHandler.sendEmptyMessageDelayed(MSG_INIT_VIEW, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initDatas() {
        caseUrlStr = PreferencesUtils.getString(getActivity(), "pref_case", "");

        // An empty value leaves caseUrlStr empty, so initViews loads nothing and the loading label
        // stays.
        if (TextUtils.isEmpty(caseUrlStr)) {

            return;
        }
        // Any value containing "http" counts as absolute. Otherwise "news/list.html" and
        // "/news/list.html" both become BASE_URL + "/news/list.html".
        if (!caseUrlStr.contains("http")) {
            if (!caseUrlStr.startsWith("/"))
                caseUrlStr = NetUtils.BASE_URL + "/" + caseUrlStr;
            else
                caseUrlStr = NetUtils.BASE_URL + caseUrlStr;

            // Always true in this branch, because a slash was added or already led. In the example
            // baseUrl becomes BASE_URL + "/news/".
            if (caseUrlStr.contains("/")) {
                baseUrl = caseUrlStr.substring(0, caseUrlStr.lastIndexOf("/")) + "/";
            }

            // Only relative URLs get a jsInterface; an absolute URL leaves it null.
            jsInterface = new JsInterface(this);

        }
        LoggerUtils.e(TAG, "initDatas: " + caseUrlStr);
    }

    public String getTitle() {
        return webviewCase.getTitle();
    }

    public String getUrl() {
        return webviewCase.getUrl();
    }

    private void initViews(boolean hasLoading) {
        initWebViewSettings();


        // With no URL, no clients are attached and nothing loads.
        if (!TextUtils.isEmpty(caseUrlStr)) {
            // The cookie is set before loadUrl so that the first request carries it.
            CloudServerHelper.setCookie(getContext(), caseUrlStr);
            webviewCase.loadUrl(caseUrlStr);
            webviewCase.setVisibility(View.VISIBLE);
            webviewCase.setWebChromeClient(client);
            webviewCase.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(
                        WebView view,
                        int errorCode,
                        String description,
                        String failingUrl) {
                    closeLoading(hasLoading);
                    receivedError();
                    super.onReceivedError(view, errorCode, description, failingUrl);

                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    firstIn = false;
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    // Closes the progress dialog on every finish, including after a failed load.
                    ProgressLoading.close();
                    // After receivedError the blank page also finishes, but the view is GONE then,
                    // so the retry label stays visible.
                    if (webView == webviewCase && webviewCase.getVisibility() == View.VISIBLE)
                        textviewLoadError.setVisibility(View.GONE);

                    super.onPageFinished(webView, s);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    // Untrusted URLs are swallowed by returning true; trusted ones get the default
                    // handling, which lets this WebView load them.
                    String url = webResourceRequest.getUrl().toString();
                    if (!AppUtils.isTrustUrl(url))
                        return true;
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // A trusted category URL loads in this WebView; other trusted URLs open in
                    // WebPageActivity_ with sharing on.
                    if (!AppUtils.isTrustUrl(url))
                        return true;

                    if (isCategory(url))
                        webView.loadUrl(url);
                    else
                       WebPageActivity_.intent(getActivity()).webUrl(url).hasShare(true).start();

                    // Returning true in every case stops the WebView from navigating on its own;
                    // the branches above already handled the URL.
                    return true;
                }
            });

        }
    }


    private void closeLoading(boolean hasLoading) {

        if (hasLoading)
            ProgressLoading.close();
    }

    private void receivedError() {
        textviewLoadError.setVisibility(View.VISIBLE);
        textviewLoadError.setText(com.zalbelix.biz.cp.waterplane.R.string.load_error_retry);
        // Loading empty HTML replaces the engine's error page before the view is hidden.
        webviewCase.loadData("", "text/html", "utf-8");
        webviewCase.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
        mHandler.removeMessages(MSG_INIT_VIEW);
        if (webviewCase == null)
            return;
        // The view is detached from its parent before destroy, so frameLayout never holds a
        // destroyed WebView.
        if (webviewCase.getParent() instanceof ViewGroup)
            ((ViewGroup) webviewCase.getParent()).removeView(webviewCase);
        webviewCase.destroy();
    }


    @Override
    public void onItemClick(String url, String title) {

        // Example: with baseUrl BASE_URL + "/news/" and url "a.html", the target is BASE_URL +
        // "/news/a.html". With an absolute pref_case the url is passed unchanged.
        ProductNewsActivity_.intent(getActivity()).url(baseUrl + url).title(title).start();
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void onDeviceLoadedEvent(DeviceLoadedEvent event) {
        super.onDeviceLoadedEvent(event);
        // The event from BaseFragment.sendDeviceLoadedEvent rebuilds the WebView and reloads the
        // case page.
        init();

    }

    @Click(R.id.textview_load_error)
    void reLoad() {
        // Undoes receivedError: hides the retry label, shows the WebView and reloads the same URL.
        textviewLoadError.setVisibility(View.GONE);
        webviewCase.setVisibility(View.VISIBLE);
        webviewCase.loadUrl(caseUrlStr);
    }

    public boolean goBack() {
        // Returns true when it consumed the back step, so the caller can skip its default back
        // handling.
        if (webviewCase.canGoBack()) {
            webviewCase.goBack();
            return true;
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        try {
            webviewCase.setBackgroundColor(85621);
            WebSettings webSetting = webviewCase.getSettings();
            webSetting.setAllowFileAccess(true);//允许访问文件
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setSupportMultipleWindows(false);
            // Online it uses normal caching; offline it prefers a cached copy so a previously seen
            // page can still show.
            if (NetworkUtils.isConnected())
                webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
            else {
                webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            webSetting.setAppCacheEnabled(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setJavaScriptEnabled(true);
            webSetting.setGeolocationEnabled(true);
            webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
            // The cache, database and geolocation folders are created in app-private storage.
            String appCachePath = getActivity().getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
            webSetting.setAppCachePath(appCachePath);
            webSetting.setDatabasePath(getActivity().getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
            webSetting.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
            webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public boolean canGoBack() {
        return webviewCase.canGoBack();
    }

    public void setTitleChangeListener(ITitleChangeListener listener) {
        this.mTitleChangeListener = listener;
    }

    /**
     * Returns false only for a URL that contains "archives" and not "category". Example:
     * ".../archives/12" gives false and opens a new page, while ".../category/archives" and
     * ".../about" give true and load in place.
     */
    private boolean isCategory(String str) {
        if(TextUtils.isEmpty(str))
            return true;

        if(str.contains("category"))
            return true;

        if (!str.contains("archives"))
            return true;

        return false;
    }



}
