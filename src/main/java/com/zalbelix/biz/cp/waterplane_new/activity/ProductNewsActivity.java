/*
 * Shows a titled web page in a WebView, using the "title" and "url" extras. A loading overlay
 * stays up while the page loads, and an error text replaces the page if the main frame fails.
 * Tapping the error text brings the WebView back and runs init again, which loads the url again.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_news)
public class ProductNewsActivity extends Activity {

    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(R.id.webview_news)
    WebView webviewNews;
    @ViewById(R.id.textview_load_error)
    TextView textviewLoadError;

    @Extra("title")
    String title;

    @Extra("url")
    String url;

    @AfterViews
    void init(){
        initViews();
    }

    @Click(R.id.left_icon)
    void back(){
        finish();
    }


    private void initViews() {
        textViewTitle.setText(title);
        // With a null or empty url only the title is set; nothing is loaded and no overlay
        // appears.
        if(!TextUtils.isEmpty(url)){
            Loading.show(this);
            WebSettings webSettings = webviewNews.getSettings();
            //开启JavaScript支持
            webSettings.setJavaScriptEnabled(true);
            //优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // File access is enabled, and pinch zoom is on while the on-screen zoom buttons stay
            // hidden.
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            //加载并展示URL链接
            webviewNews.loadUrl(url);

            // Each callback below closes the overlay, so it is dismissed on either success or
            // error.
            webviewNews.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Only a main-frame failure swaps in the error view; a failed sub-resource
                    // such as an image leaves the page visible.
                    if (request.isForMainFrame()) {
                        Loading.close();
                        receivedError();
                    }
                    super.onReceivedError(view, request, error);
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // This older callback carries no frame information, so any error it reports
                    // switches to the error view.
                    Loading.close();
                    receivedError();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    Loading.close();
                    super.onPageFinished(webView, s);
                }
            });
        }
    }

    private void receivedError() {
        // Replaces the failed page's content before the WebView is hidden.
        webviewNews.loadData("","text/html","utf-8");
        webviewNews.setVisibility(View.GONE);
        textviewLoadError.setVisibility(View.VISIBLE);
    }

    @Click(R.id.textview_load_error)
    void reload(){
        webviewNews.setVisibility(View.VISIBLE);
        textviewLoadError.setVisibility(View.GONE);
        // Calling init re-runs initViews: the overlay is shown, the settings are applied again,
        // the url is reloaded and a new client is set.
        init();
    }

}
