/*
 * Describes one HTTP call for HttpClient: URL, method, string parameters and the callback that
 * receives the result. getParamString builds the parameters once. For GET, generateUrl puts them
 * in the query string; for any other method, write2Conn puts them in the request body.
 */
package com.zalbelix.nbiot.esdk.http;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.Map;

public class MyRequest {
    private RequestCallback callback;
    private String method;
    private Map<String, String> params;
    private String url;

    /**
     * Compared with equals, so the method string must match exactly; "get" is treated as a non-GET
     * method.
     */
    public static String GET = "GET";
    public static String POST = "POST";

    public MyRequest(String url, String method, Map<String, String> params, RequestCallback callback) {
        this.callback = callback;
        this.method = method;
        this.params = params;
        this.url = url;
    }

    public MyRequest() {
    }


    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns url unchanged when params is null, url is empty or the method is not GET. For GET
     * with params {a: "1 2"} and url "u", the result is "u?a=1%202&"; an empty map gives "u?".
     */
    public String generateUrl() {
        if ((null == params) || TextUtils.isEmpty(url)) {
            return url;
        } else {
            if (GET.equals(method)) {
                return   url + "?" + getParamString();

            }
        }
        return url;
    }

    /**
     * Pairs are joined percent-encoded in the map's key order, each followed by '&'. An empty map gives
     * "".
     */
    private String getParamString() {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String k : params.keySet()) {
            String value = params.get(k);
            builder.append(Uri.encode(k)).append("=").append(Uri.encode(value));
            builder.append("&");
        }
        return builder.toString();
    }

    /**
     * Runs for every method except GET, including a null method, and must run before the response
     * is read. An IOException from getOutputStream is only printed, so the request still
     * continues.
     */
    public void write2Conn(HttpURLConnection conn) {
        if (GET.equals(method)) {
            return;
        }

        // write post params
        try {
            // Uses the platform default charset; close() flushes the text into the connection's
            // stream.
            PrintWriter writer = new PrintWriter(conn.getOutputStream());
            writer.print(getParamString());
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
