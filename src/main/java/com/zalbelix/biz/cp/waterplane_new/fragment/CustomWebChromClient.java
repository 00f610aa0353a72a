/*
 * Shows page-load progress in the shared ProgressLoading dialog and passes each received title to
 * an optional ITitleChangeListener. CaseFragment creates one per init.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import com.zalbelix.biz.cp.waterplane.utils.ProgressLoading;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class  CustomWebChromClient extends WebChromeClient {

    ITitleChangeListener titleChangeListener;

    public void setTitleChangeListener(ITitleChangeListener listener) {
        this.titleChangeListener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // Example: 45 shows "已加载45%", while 91 and higher close the dialog.
        if (i>90)
            ProgressLoading.close();
        else
            ProgressLoading.updateProgress("已加载"+i+"%");
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        // With no listener set, received titles are dropped.
        if (titleChangeListener != null)
            titleChangeListener.setTitle(s);
    }

}
