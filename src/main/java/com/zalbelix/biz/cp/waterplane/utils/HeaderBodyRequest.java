/*
 * A Volley request that keeps both the decoded response body and the raw response in one
 * HeaderBodyEntry. Volley calls parseNetworkResponse on a worker thread, and deliverResponse then
 * hands the entry to the listener given at construction.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalbelix.biz.cp.waterplane.entity.HeaderBodyEntry;

import java.io.UnsupportedEncodingException;

/**
 * header和body
 */
public class HeaderBodyRequest extends Request<HeaderBodyEntry> {

    /**
     * Uses this class's own Listener type rather than Response.Listener, so callers implement
     * HeaderBodyRequest.Listener.
     */
    private final Listener<HeaderBodyEntry> mListener;

    public interface Listener<T> {
        void onResponse(T response);
    }

    public HeaderBodyRequest(int method, String url, Listener<HeaderBodyEntry> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * Shortcut for a GET request.
     */
    public HeaderBodyRequest(String url, Listener<HeaderBodyEntry> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<HeaderBodyEntry> parseNetworkResponse(NetworkResponse response) {
        HeaderBodyEntry headerBodyEntry = new HeaderBodyEntry();
        String jsonString;
        // The charset comes from the Content-Type header through parseCharset; if Java does not
        // support the named charset, the bytes are decoded with the platform default.
        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        headerBodyEntry.setBody(jsonString);
        headerBodyEntry.setHeader(response);

        // The response's cache headers decide how Volley caches this entry.
        return Response.success(headerBodyEntry,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(HeaderBodyEntry response) {
        mListener.onResponse(response);
    }

}
