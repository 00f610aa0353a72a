package com.zalbelix.biz.cp.waterplane.net.interfaces;

/**
 * Result of a NetUtils header request: body and response headers, or a message to show.
 */
public interface HeaderBodyRequestCallback<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
