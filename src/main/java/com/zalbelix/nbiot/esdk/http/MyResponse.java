/*
 * Carries an HTTP status code, its message and the body stream exactly as passed in; reading and
 * closing the stream are left to whoever holds the response.
 */
package com.zalbelix.nbiot.esdk.http;

import java.io.InputStream;

/**
 * HttpClient 的应答：状态码、状态说明与未关闭的返回流
 */
public class MyResponse {

    private int code;
    private String message;
    private InputStream inputStream;

    public MyResponse(int code, String message, InputStream inputStream) {
        this.code = code;
        this.message = message;
        this.inputStream = inputStream;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
