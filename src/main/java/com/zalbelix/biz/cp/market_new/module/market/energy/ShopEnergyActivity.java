/*
 * Shows a shop's energy page in a WebView. initUI reads shopId and shopName from the launching
 * intent, then builds a payload with the locally stored access token and the shop id, then loads a
 * fixed URL. The callback handed to StatusBarUtil.setDefaultWebSettings passes that payload as
 * JSON to the page's initData JavaScript function and stops the refresh spinner. Pull-to-refresh
 * repeats the same load. onDestroy clears the WebView's data, detaches it from its parent and
 * destroys it.
 */
package com.zalbelix.biz.cp.market_new.module.market.energy;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.ShopWebLoadEntity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;

public class ShopEnergyActivity extends BaseActivity {

    private WebView webView;
    private SwipeRefreshLayout mRefresh;
    private String shopId, shopName;
    private ShopWebLoadEntity mLoadBean;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_energy;
    }

    @Override
    protected void initUI() {
        // Must run first: the header needs shopName and initWebView needs shopId. initView and
        // initWebView must both precede loadWebView, which uses webView, mRefresh and mLoadBean.
        getShopDataFromIntent();
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText(shopName);
        initView();
        initWebView();
        loadWebView();
    }

    private void initView() {
        webView = findViewById(R.id.shop_energy_web_view);
        mRefresh = findViewById(R.id.shop_energy_refresh);
        // A refresh reruns the whole load, so the page is fetched again and initData is called
        // again with the same payload.
        mRefresh.setOnRefreshListener(() -> loadWebView());
    }


    private void getShopDataFromIntent() {
        // Expects the launching intent to carry extras holding both shopId and shopName.
        Bundle bundle = getIntent().getExtras();
        shopId = bundle.getString("shopId");
        shopName = bundle.getString("shopName");
    }

    private void initWebView() {
        mLoadBean = new ShopWebLoadEntity();
        // The token is read once here, so later refreshes send the token that was stored when the
        // activity started.
        mLoadBean.setAccessToken(MarketPref.getLocalToken());
        mLoadBean.setShopId(shopId);
    }

    private void loadWebView() {
        // Serialized before the callback is built, so the lambda captures a fixed JSON string for
        // this load.
        String data = GsonUtils.toJson(mLoadBean);
        StatusBarUtil.setDefaultWebSettings(this, webView, (view, url) -> {
            webView.evaluateJavascript(String.format("javascript:initData('%s')", data), null);
            // Only a pull-to-refresh starts the spinner, so the first load finds it already
            // stopped.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
        });

        String web_url = MarketConstant.ENERGY_SHOP_WEB_URL;
        Log.e("ShopEnergyActivity", "web_url--->" + web_url);
        webView.loadUrl(web_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearMatches();
        // The view is detached from its layout before destroy, so the destroyed WebView no longer
        // sits in the view tree.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
