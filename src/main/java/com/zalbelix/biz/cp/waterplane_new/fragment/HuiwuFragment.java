/*
 * Shows the meetings web app in a WebView. init turns on JavaScript, lets the view follow only
 * links that AppUtils.isTrustUrl accepts, calls AppUtils.setTokenCookie for the start address and
 * then loads it. goBack lets a host step back through the page history and tells it whether a step
 * was taken.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The meetings ("会务") tab: the meeting web pages, signed in with the user's token.
 */
@EFragment(R.layout.fragment_huiwu)
public class HuiwuFragment extends BaseFragment {
    /**
     * Built once when the class loads, from NetUtils.H5Url followed by the meeting path.
     */
    public static final String HUIWU_URL = NetUtils.H5Url + "/haierV3/h5/meeting";

    @ViewById(R.id.webview_huiwu)
    WebView webviewHuiwu;

    @AfterViews
    void init() {
        webviewHuiwu.getSettings().setJavaScriptEnabled(true);
        webviewHuiwu.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true blocks a link the check rejects; false lets the WebView load it.
                return !AppUtils.isTrustUrl(url);
            }
        });
        // Called before loadUrl, so whatever it stores for this address is in place for the first
        // request.
        AppUtils.setTokenCookie(getActivity(), HUIWU_URL);
        webviewHuiwu.loadUrl(HUIWU_URL);
    }

    /** Steps back in the page history; false when there is none. */
    public boolean goBack() {
        // webviewHuiwu is null once the view has been destroyed, so goBack then returns false
        // without touching it.
        if (webviewHuiwu != null && webviewHuiwu.canGoBack()) {
            webviewHuiwu.goBack();
            return true;
        }
        return false;
    }
}
