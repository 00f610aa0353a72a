package com.zalbelix.biz.cp.waterplane.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The string request NetUtils sends; callers override headers, params and body.
 */
public class MyRequest extends StringRequest {

    public MyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
