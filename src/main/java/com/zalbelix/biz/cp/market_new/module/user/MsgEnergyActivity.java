/*
 * Shows an energy-saving report page in a WebView. It reads the message id from the intent and
 * builds a JSON payload holding that id and the locally stored access token. It passes the payload
 * to the page's initData function from the callback given to setDefaultWebSettings. When the
 * activity is destroyed, the WebView's form data, history and cache are cleared and the view is
 * destroyed.
 */
package com.zalbelix.biz.cp.market_new.module.user;

import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.GsonUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.MsgEnergyReportWebEntity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;

public class MsgEnergyActivity extends BaseActivity {

    private int msgId;
    private WebView webView;
    private MsgEnergyReportWebEntity webEntity;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_msg_energy;
    }

    @Override
    protected void initUI() {
        // Defaults to -1 when no msg_id extra is present, and that value is still sent as the
        // string "-1".
        msgId = getIntent().getIntExtra("msg_id", -1);
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("节能报告");
        webView = findViewById(R.id.msg_energy_webview);
        webEntity = new MsgEnergyReportWebEntity();
        webEntity.setMessageId(msgId+"");
        webEntity.setAccessToken(MarketPref.getLocalToken());
        // The payload is injected after the page loads rather than before, because initData
        // belongs to the loaded page. It is wrapped in single quotes, so the page receives the
        // JSON as a string argument.
        String params = GsonUtils.toJson(webEntity);
        MsgEnergyActivity activity = this;
        // 页面加载完成后把参数传给网页
        StatusBarUtil.setDefaultWebSettings(this, webView, (v, url)
                -> activity.webView.evaluateJavascript(String.format(
                "javascript:initData('%s')", params), null));
        String url = MarketConstant.MSG_ENERGY_WEB_URL;
        Log.e("MsgEnergyActivity","web_url--->" + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, clearing the WebView's stored state before destroy releases
        // it.
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearMatches();
        webView.destroy();
    }
}
