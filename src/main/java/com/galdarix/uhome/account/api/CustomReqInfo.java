package com.galdarix.uhome.account.api;

import java.util.Map;

/**
 * One HTTP request to the user web service (UWS), sent through uAccount.
 */
public class CustomReqInfo {
    private String url;
    private Object body;
    private HttpRequestType requestType = HttpRequestType.POST;
    private boolean https;
    private int timeout = 15;
    private String token;
    private Map<String, String> headers;
    private boolean notFixResult = true;
    private boolean notUwsType;
    private String apiVersion;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getBody() {
        return body;
    }

    /** A String is sent as it is; any other object as JSON. */
    public void setBody(Object body) {
        this.body = body;
    }

    public HttpRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(HttpRequestType requestType) {
        this.requestType = requestType;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    /** Seconds. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = (int) timeout;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /** Kept with the request; uAccount hands every successful reply on whole. */
    public boolean isNotFixResult() {
        return notFixResult;
    }

    public void setNotFixResult(boolean notFixResult) {
        this.notFixResult = notFixResult;
    }

    /** true: the reply is not a UWS {retCode, retInfo} reply; any HTTP 2xx is a success. */
    public boolean isNotUwsType() {
        return notUwsType;
    }

    public void setNotUwsType(boolean notUwsType) {
        this.notUwsType = notUwsType;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    @Override
    public String toString() {
        return "CustomReqInfo{url=" + url + ", type=" + requestType + ", body=" + body + "}";
    }
}
