package com.zalbelix.biz.cp.waterplane.net;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.HttpsURLConnection;

/**
 * The HTTP stack of the app's Volley queue: plain HTTP and HTTPS through HttpURLConnection, HTTPS
 * with the platform's socket factory.
 */
public class HttpsHurlStack extends HurlStack {

    public HttpsHurlStack() {
        super(null, HttpsURLConnection.getDefaultSSLSocketFactory());
    }
}
