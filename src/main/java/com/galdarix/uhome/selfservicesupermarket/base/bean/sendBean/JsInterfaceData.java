/*
 * Hands page JavaScript in a WebView the string fixed at construction, through the annotated
 * getDataInfo method.
 */
package com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean;

import android.webkit.JavascriptInterface;

public class JsInterfaceData {
    public JsInterfaceData(String mName) {
        this.mName = mName;
    }

    private String mName;

    @JavascriptInterface
    public String getDataInfo() {
        return mName;
    }

}
