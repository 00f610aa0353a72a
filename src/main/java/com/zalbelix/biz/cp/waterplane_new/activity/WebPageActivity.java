/*
 * Shows one web address in a WebView, with a back button that walks the page history before
 * closing and an optional share button. The address and the share flag arrive as extras before
 * init runs. init wires up the WebView and loads the address, and each finished page writes its
 * title into the header. The back and share clicks read the WebView's live state, so they act on
 * whichever page is showing at the time.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A web page opened from a tab (a case, a questionnaire); hasShare shows the share button, which
 * hands the page's address to the system share sheet.
 */
@EActivity(R.layout.activity_web_page)
public class WebPageActivity extends BaseActivity {

    @Extra
    String webUrl;
    @Extra
    boolean hasShare;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(R.id.webview_page)
    WebView webView;
    @ViewById(R.id.right_icon)
    View rightIcon;

    /**
     * Runs once the views are bound, so rightIcon, webView and the title view are already set
     * here.
     */
    @AfterViews
    void init() {
        rightIcon.setVisibility(hasShare ? View.VISIBLE : View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow a link that AppUtils.isTrustUrl accepts;
                // returning true stops any other navigation inside this view.
                return !AppUtils.isTrustUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page, including pages reached through links, replaces the header
                // text with that page's own title.
                textViewTitle.setText(view.getTitle());
            }
        });
        // With a null or empty address nothing is loaded, the page stays blank and the header
        // never gets a page title.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    @Click(R.id.left_icon)
    void exit() {
        // Back steps through the WebView's history first: after the start page and two followed
        // links, it takes three presses to close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Click(R.id.right_icon)
    void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // getUrl is null until a load has started, so the extra is shared in that case; afterwards
        // the address of the page now showing is sent.
        intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl() == null ? webUrl : webView.getUrl());
        // The chooser is titled with the header's current text, which is set by the last page that
        // finished loading.
        startActivity(Intent.createChooser(intent, textViewTitle.getText()));
    }
}
