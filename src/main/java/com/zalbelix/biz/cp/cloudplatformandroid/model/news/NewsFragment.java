/*
 * Fragment that shows a web page in a WebView and swaps it for an error layout when the main page
 * fails to load. After views are bound it sets the page address and configures the view. The
 * installed client keeps links inside the view, hides the loading indicator when a page finishes
 * or fails, and calls receivedError on failures. reLoad restores the WebView and loads the same
 * address again.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.news;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.interface_file.JsInterface;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news)
public class NewsFragment extends BaseSupportFragment {

    @ViewById(R.id.web_news)
    WebView webNews;
    @ViewById(R.id.lly_error)
    LinearLayout llyError;

    private JsInterface jsInterface;
    /**
     * Address used both by the first load in initWed and by reLoad.
     */
    private String newsUrlStr = "";

    @AfterViews
    void initUI() {
        // The address must be set before initWed, which loads it at once.
        newsUrlStr = "https://www.baidu.com";
        initWed();
    }


    public void reLoad() {
        // The views are null before the layout is bound and after the view is destroyed, so a call
        // at those times does nothing.
        if (webNews != null) {
            LogHelper.i(newsUrlStr);
            webNews.setVisibility(View.VISIBLE);
            if (llyError != null) {
                llyError.setVisibility(View.GONE);
            }
            webNews.loadUrl(newsUrlStr);
        }

    }

    private void initWed() {
        StatusBarUtil.setDefaultWebSettings(getActivity(), webNews);
        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading into the same view and returning true keeps navigation inside this
                // WebView instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                hideLoading();
                receivedError();
                // The default handling cancels the request, so a page with a certificate error is
                // never shown.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                hideLoading();
                // A failed sub-resource such as an image leaves the page visible; only a
                // main-frame failure switches to the error layout.
                if (request.isForMainFrame()) {
                    receivedError();
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }

            // Older-API variant with no frame information, so any error it reports shows the error
            // layout.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideLoading();
                receivedError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        LogHelper.i(newsUrlStr);
        webNews.loadUrl(newsUrlStr);

    }

    private void receivedError() {
        // Loading empty HTML clears the failed page, so it does not show when the view becomes
        // visible again.
        webNews.loadData("", "text/html", "utf-8");
        webNews.setVisibility(View.GONE);
        if (llyError == null) {
            return;
        }
        llyError.setVisibility(View.VISIBLE);
    }
}
