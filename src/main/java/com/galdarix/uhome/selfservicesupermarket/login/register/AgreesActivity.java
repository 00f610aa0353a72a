/*
 * Shows the service agreement page in a WebView inside a NestedScrollView and keeps the agree
 * button disabled until the user has scrolled to the very bottom. initView reads the launching
 * intent to decide whether the button is shown at all. It then calls initWebView, which configures
 * and loads the page, with a loading dialog covering each page load. Scrolling up again disables
 * the button, so agreeing always needs a fresh scroll to the end. Tapping the enabled button moves
 * on to RegisterActivity.
 */
package com.galdarix.uhome.selfservicesupermarket.login.register;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

public class AgreesActivity extends BaseActivity implements View.OnClickListener {
    private WebView mAgreesWebView;
    private NestedScrollView mAgreesScroll;
    private TextView mBtnAgrees;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aggress);
        initView();
    }

    private void initView(){
        mAgreesWebView = findViewById(R.id.agrees_webView);
        mAgreesScroll = findViewById(R.id.agrees_scroll);
        mBtnAgrees = findViewById(R.id.btn_agrees);
        mBtnAgrees.setOnClickListener(this);
        // The caller must supply the "type" extra; a value of "2" hides the agree button entirely,
        // and any other value shows it.
        String type =  getIntent().getStringExtra("type");
        if(type.equals("2")){
            mBtnAgrees.setVisibility(View.GONE);
        }else{
            mBtnAgrees.setVisibility(View.VISIBLE);
        }
        // The button starts disabled whether or not it is visible; only the scroll listener below
        // can enable it.
        mBtnAgrees.setEnabled(false);
        setTitleText("示例服务使用协议");
        setTitleBackVisibility(true);
        initWebView();

        mAgreesScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any upward movement, even a single pixel, revokes the enabled state and restores
                // the black-on-grey look.
                if(oldScrollY>scrollY) {//向上滚动

                    mBtnAgrees.setEnabled(false);
                    mBtnAgrees.setTextColor(ContextCompat.getColor(AgreesActivity.this, R.color.black));
                    mBtnAgrees.setBackgroundColor(ContextCompat.getColor(AgreesActivity.this, R.color.gray));

                }else {//向下滚动，到底部时才可同意
                    // The bottom is reached when scrollY equals the content height minus the
                    // viewport height, e.g. 3000 - 1200 = 1800; the comparison is exact, so
                    // stopping at 1799 keeps the button disabled.
                    if (mAgreesScroll.getChildAt(0).getHeight() - mAgreesScroll.getHeight()
                            == mAgreesScroll.getScrollY()) {
                        mBtnAgrees.setEnabled(true);
                        mBtnAgrees.setTextColor(ContextCompat.getColor(AgreesActivity.this, R.color.white));
                        mBtnAgrees.setBackgroundColor(ContextCompat.getColor(AgreesActivity.this, R.color.text_blue));
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        WebSettings webSettings = mAgreesWebView.getSettings();
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Together with clearCache below, this makes the agreement be fetched from the network
        // each time rather than served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File access is allowed for the WebView itself, but pages loaded from file URLs may not
        // read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        // With the setting standin.address the agreement comes from the stand-in.
        String standIn = System.getProperty("standin.address");
        // When the system property is set, its value is prefixed with plain http; otherwise the
        // fixed https host is used. The same page path is appended in both cases.
        mAgreesWebView.loadUrl((standIn == null ? "https://shop.example" : "http://" + standIn) + "/selfsupermarket/content.html");
        // The true argument also deletes disk-cached files, not only the in-memory cache.
        mAgreesWebView.clearCache(true);//清除缓存

        mAgreesWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link clicked in the page opens in this same WebView instead of an external
                // app; returning true tells WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This check repeats the TargetApi condition before reading the URL from the
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    view.loadUrl(url);
                }

                return true;
            }
            // 页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including link navigations, shows the loading dialog, and
                // onPageFinished dismisses it.
                LoadDialog.show(AgreesActivity.this);
            }
            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the agree button is registered with this listener; startActivityClean opens the
        // registration screen.
        if(v.getId() == R.id.btn_agrees){
            ActivityUtils.startActivityClean(this,RegisterActivity.class);
        }
    }
}
