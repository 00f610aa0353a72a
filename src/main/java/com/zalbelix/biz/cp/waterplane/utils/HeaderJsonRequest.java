/*
 * Sends a string body through Volley's JsonRequest and returns a HeaderBodyEntry with the decoded
 * body text and the response headers, not a parsed JSON object. JsonRequest passes the result to
 * the listener.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.zalbelix.biz.cp.waterplane.entity.HeaderBodyEntry;

import java.io.UnsupportedEncodingException;

/**
 * response里既要有header，又要有json
 */
public class HeaderJsonRequest extends JsonRequest<HeaderBodyEntry> {

    public HeaderJsonRequest(int method, String url, String requestBody, Response.Listener<HeaderBodyEntry> listener,
                             Response.ErrorListener errorListener) {
        // JsonRequest sends requestBody with its JSON content type; a null requestBody sends no
        // body.
        super(method, url, requestBody, listener, errorListener);
    }


    @Override
    protected Response<HeaderBodyEntry> parseNetworkResponse(NetworkResponse response) {
        HeaderBodyEntry headerBodyEntry = new HeaderBodyEntry();
        String jsonString;
        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        headerBodyEntry.setBody(jsonString);
        headerBodyEntry.setHeader(response);

        return Response.success(headerBodyEntry,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
