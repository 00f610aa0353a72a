/*
 * Holds the outcome of one HTTP exchange, namely status code, message and parsed body, and leaves
 * to subclasses how body text becomes T. parseResponse fills the fields from an okhttp response
 * and parses only when the status is 200; a read or parse failure rewrites the code to CODE_ERROR.
 * setCompleted and setError fill the same fields without a network response, and RetryTask reads
 * getCode to pick success, final failure or retry.
 */
package com.galdarix.library.sumhttp.plugin;

import com.galdarix.library.common.logger.uSDKLogger;
import okhttp3.ResponseBody;

import java.io.EOFException;
import java.io.IOException;

public abstract class Response<T> {

    public static final int CODE_LOOP = 10000;

    /**
     * 请求超时
     */
    public static final int CODE_TIMEOUT = 10001;

    /**
     * 异常
     */
    public static final int CODE_ERROR = 10002;

    /**
     * 异常
     */
    public static final int CODE_ERROR_LOOP = 10003;

    /**
     * 返回成功
     */
    public static final int CODE_OK = 200;



    /**
     * 返回码
     */
    private int code;
    /**
     * 返回消息
     */
    private String message;
    /**
     * 返回体
     */
    private T obj;

    public Response() {
    }

    /**
     * 根据内容的解析
     *
     * @see com.galdarix.library.sumhttp.plugin.resp.JsonResponse
     * @see com.galdarix.library.sumhttp.plugin.resp.SimpleStringResponse
     */
    public abstract T parse(String content) throws HttpParseException;

    /**
     * 获得返回码
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 获得返回消息
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 获得解析好的数据
     */
    public T getData() {
        return this.obj;
    }

    /**
     * 解析Response对象
     */
    public T parseResponse(okhttp3.Response response) {
        // Code and message are overwritten on every call, so an instance reused across retries
        // reflects the latest attempt.
        this.code = response.code();
        this.message = response.message();
        if (code == CODE_OK) { // 返回正常
            try {
                this.obj = parseResponseBody(response.body());
                return obj;
            } catch (HttpParseException | IOException ex) {
                // A 200 whose body cannot be read or parsed becomes CODE_ERROR (10002), which
                // RetryTask ends on without retrying.
                this.code = CODE_ERROR;
                this.message = ex.getMessage();
            }
        }
        // For a non-200 status the code stays as sent, e.g. 500, which RetryTask retries after its
        // delay.
        return null;
    }

    /**
     * 解析ResponseBody对象
     *
     * @see com.galdarix.library.sumhttp.plugin.resp.SimpleStringResponse
     */
    protected T parseResponseBody(ResponseBody body) throws HttpParseException, IOException {
        if (body != null) {
            // Reads the whole body into memory as text; FileResponse overrides this method to
            // stream bytes to disk instead.
            String content = body.string();
            uSDKLogger.d("body:" + content);
            return parse(content);
        }
        return null;
    }

    /**
     * 直接设置数据成功
     */
    public void setCompleted(T obj) {
        this.code = CODE_OK;
        this.obj = obj;
        this.message = "completed";
    }

    /**
     * 直接设置异常
     */
    public void setError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
