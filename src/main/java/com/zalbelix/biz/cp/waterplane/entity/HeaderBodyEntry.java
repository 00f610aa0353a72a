package com.zalbelix.biz.cp.waterplane.entity;

import com.android.volley.NetworkResponse;

/**
 * A reply's body text together with the response it came in (its headers carry the accessToken).
 */
public class HeaderBodyEntry {
    private String body;
    private NetworkResponse header;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public NetworkResponse getHeader() {
        return header;
    }

    public void setHeader(NetworkResponse header) {
        this.header = header;
    }
}
