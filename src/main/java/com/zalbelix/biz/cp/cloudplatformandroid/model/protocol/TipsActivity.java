/*
 * Displays a bundled local HTML tips page in a WebView under the shared BaseActivity header. It
 * hides the header's right-hand view and shows a loading indicator while the page loads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.protocol;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_protocol)
public class TipsActivity extends BaseActivity {

    @Extra
    boolean isProtocol;

    @ViewById(R.id.webViewUserProtocol)
    WebView wbProtocol;

    @Override
    public String title() {
        return getString(R.string.reg_protocol);
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        // Sets the header title from monitor_user_hint, separately from the string that title()
        // returns.
        setTitle(getString(R.string.monitor_user_hint));
        wbProtocol.setVerticalScrollBarEnabled(false);
        wbProtocol.setWebViewClient(new WebViewClient() {
            //在开始加载网页时会回调
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Loading.show runs on every page start and Loading.close on every finish, so each
                // indicator shown is paired with a close once the page finishes.
                Loading.show(TipsActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Loading.close();
            }
        });
        wbProtocol.setWebChromeClient(new WebChromeClient());
        // Loads from the app's assets folder, so no network is needed.
        wbProtocol.loadUrl("file:///android_asset/tips.html");
    }
}
