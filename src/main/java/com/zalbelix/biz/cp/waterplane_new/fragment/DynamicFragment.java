/*
 * Shows a product news page in a WebView, taking its address from the pref_product_news
 * preference. Relative paths become full URLs on a fixed host, and their directory part is kept as
 * baseUrl so item links reported through the JavaScript bridge open in ProductNewsActivity_ with
 * that prefix. Links on the same host and port stay in the WebView; others go to an external
 * viewer. A load error hides the WebView and shows an error text, and tapping that text restores
 * the WebView and loads again. The page loads after the views are bound and again on every
 * device-loaded event.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.events.DeviceLoadedEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.OnWebViewItemClickListener;
import com.zalbelix.biz.cp.waterplane.utils.JsInterface;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.ProductNewsActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dynamic)
public class DynamicFragment extends BaseFragment implements OnWebViewItemClickListener{

    @ViewById(R.id.webview_news)
    WebView webviewNews;
    @ViewById(R.id.textview_load_error)
    TextView textviewLoadError;

    /**
     * Empty means no page is configured, in which case initViews does nothing.
     */
    String newsUrlStr = "";
    JsInterface jsInterface;


    /**
     * Same as init(), except the page callbacks also close the shared Loading indicator the caller
     * may have shown.
     */
    public void initWithLoading(){
        if (getActivity() == null){
            return;
        }
        initDatas();
        initViews(true);
    }


    @AfterViews
    public void init(){
        // Returns when detached, e.g. when an event arrives after the fragment has left its
        // activity.
        if (getActivity() == null){
            return;
        }
        initDatas();
        initViews(false);
    }

    /**
     * Directory of newsUrlStr with a trailing slash, e.g. host prefix + "/a/b/list.html" gives
     * everything up to "/a/b/"; an absolute address leaves it unchanged.
     */
    String baseUrl = "";
    private void initDatas() {
        newsUrlStr = PreferencesUtils.getString
                (getActivity(), "pref_product_news", "");
        if(TextUtils.isEmpty(newsUrlStr)){
            return;
        }
        // Only values without "http" anywhere are treated as relative; the leading-slash check
        // makes "x.html" and "/x.html" give the same URL.
        if (!newsUrlStr.contains("http")) {
            if (!newsUrlStr.startsWith("/")) {
                newsUrlStr = "http://203.0.113.10:9002/" + newsUrlStr;
            }else{
                newsUrlStr = "http://203.0.113.10:9002" + newsUrlStr;
            }
            // Always true after prefixing, since the prefix contains slashes.
            if(newsUrlStr.contains("/")){
                baseUrl = newsUrlStr.substring(0,newsUrlStr.lastIndexOf("/")) + "/";
            }

            // The bridge is created only in the relative branch, so an absolute address leaves
            // jsInterface unchanged.
            jsInterface = new JsInterface(this);
        }
    }

    private void initViews(final boolean hasLoading) {
        LoggerUtils.e("testtest","initViews: "+webviewNews.getUrl());
        if(!TextUtils.isEmpty(newsUrlStr)){
            WebSettings webSettings = webviewNews.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Cached copies are used whenever present, even if expired, so a changed page may not
            // appear until the cache is cleared.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // A new client is installed on every call; hasLoading is captured per call, so only
            // loads started through initWithLoading close the indicator.
            webviewNews.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    closeLoading(hasLoading);
                    receivedError();
                    // The default WebViewClient behaviour cancels the load here, after the error
                    // view is already shown.
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Errors for sub-resources such as images are ignored, so one missing asset
                    // does not hide the whole page.
                    if (request.isForMainFrame()) {
                        closeLoading(hasLoading);
                        receivedError();
                    }
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    closeLoading(hasLoading);
                    super.onPageFinished(view, url);
                }

                // Legacy error callback without a main-frame check, so every error reported
                // through it switches to the error view.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    closeLoading(hasLoading);
                    receivedError();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri target = Uri.parse(url);
                    Uri base = Uri.parse(newsUrlStr);
                    if (base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                            && base.getPort() == target.getPort()) {
                        view.loadUrl( url );
                        return true;
                    }
                    try {
                        // Both branches return true, so the WebView never follows a link on its
                        // own; same-site links are loaded explicitly above, and a missing external
                        // handler is only logged.
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        LoggerUtils.e("testtest", "no handler for: " + url);
                    }
                    return true;
                }
            });
            // Exposed to page scripts under the name jsObj.
            webviewNews.addJavascriptInterface(jsInterface, "jsObj");
            webviewNews.loadUrl(newsUrlStr);
        }
    }

    private void closeLoading(boolean hasLoading){
        if(hasLoading) {
            Loading.close();
        }
    }

    private void receivedError() {
        textviewLoadError.setVisibility(View.VISIBLE);
        // Blanks the page before hiding it, so the failed content is not shown when reLoad makes
        // the WebView visible again.
        webviewNews.loadData("", "text/html", "utf-8");
        webviewNews.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(String url, String title) {
        // Item paths are resolved against baseUrl; with an empty baseUrl the path is passed
        // unchanged.
        ProductNewsActivity_.intent(getActivity()).url(baseUrl+url).title(title).start();
    }

    @Override
    public void onDeviceLoadedEvent(DeviceLoadedEvent event) {
        super.onDeviceLoadedEvent(event);
        // Reloads from the preference without a loading indicator.
        init();
    }

    @Click(R.id.textview_load_error)
    void reLoad(){
        // Views are restored before init so a successful load is visible; a repeated failure hides
        // the WebView again through receivedError.
        textviewLoadError.setVisibility(View.GONE);
        webviewNews.setVisibility(View.VISIBLE);
        init();
    }
}
