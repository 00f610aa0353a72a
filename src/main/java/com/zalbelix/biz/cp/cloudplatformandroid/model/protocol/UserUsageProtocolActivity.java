/*
 * Shows either the user agreement or the privacy policy, loaded from a remote web page into a
 * WebView. The isProtocol extra chooses which one, and a loading indicator shows while the page
 * loads.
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

/**
 * 用户协议 / 隐私政策
 */

@EActivity(R.layout.activity_user_protocol)
public class UserUsageProtocolActivity extends BaseActivity {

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
        String title;
        String url;
        // isProtocol true selects the agreement title and page; false selects the privacy-policy
        // title and page.
        if (isProtocol) {
            title = getString(R.string.reg_protocol);
            url = "https://docs.example/eplus/user.html";
        } else {
            title = getString(R.string.reg_policy);
            url = "https://docs.example/eplus/privacy.html";
        }
        setTitle(title);
        wbProtocol.setWebViewClient(new WebViewClient() {
            //在开始加载网页时会回调
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Shown at each page start and closed at each finish, including pages reached by
                // following links inside the WebView.
                Loading.show(UserUsageProtocolActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Loading.close();
            }
        });
        wbProtocol.setWebChromeClient(new WebChromeClient());
        // Scrollbars are drawn over the content at the view's edge instead of taking up padding
        // space.
        wbProtocol.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Needs network access, because the page is fetched from a remote host rather than from
        // the app's assets.
        wbProtocol.loadUrl(url);
    }
}
