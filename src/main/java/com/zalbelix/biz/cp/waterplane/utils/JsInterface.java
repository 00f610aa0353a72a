package com.zalbelix.biz.cp.waterplane.utils;

import android.webkit.JavascriptInterface;

import com.zalbelix.biz.cp.waterplane.interfaces.IGetToken;
import com.zalbelix.biz.cp.waterplane.interfaces.OnWebViewItemClickListener;
import com.zalbelix.biz.cp.waterplane_new.fragment.ITitleChangeListener;

/**
 * The object web pages reach as "jsObj": they open links in a new screen, set the title and ask for
 * the token, through the host screen.
 */
public class JsInterface {
    private final Object host;

    public JsInterface(Object host) {
        this.host = host;
    }

    @JavascriptInterface
    public void onItemClick(String url, String title) {
        if (host instanceof OnWebViewItemClickListener) {
            ((OnWebViewItemClickListener) host).onItemClick(url, title);
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        if (host instanceof ITitleChangeListener) {
            ((ITitleChangeListener) host).setTitle(title);
        }
    }

    @JavascriptInterface
    public String getToken() {
        return host instanceof IGetToken ? ((IGetToken) host).getToken() : "";
    }
}
