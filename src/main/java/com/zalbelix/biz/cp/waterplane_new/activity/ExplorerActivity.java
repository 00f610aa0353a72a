/*
 * Loads urlString into a JavaScript-enabled WebView under the given title; the back icon steps
 * back through the page history before it closes the screen.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows one web page (a fault's solution, an expected-effect report) under the given title.
 * isSchema pages may lead on to other pages inside the screen.
 */
@EActivity(R.layout.activity_explorer)
public class ExplorerActivity extends BaseActivity {

    @Extra
    String title;
    @Extra
    boolean isSchema;
    @Extra
    String urlString;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(R.id.webview_explorer)
    WebView webView;

    @AfterViews
    void init() {
        textViewTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a tapped link, so with isSchema
                // false (the default when the extra is absent) links stay put; with isSchema true
                // the WebView follows them in place.
                return !isSchema;
            }
        });
        // A null or empty URL leaves the page blank.
        if (!TextUtils.isEmpty(urlString)) {
            webView.loadUrl(urlString);
        }
    }

    @Click(R.id.left_icon)
    void exit() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
