/*
 * Result callback for cloud requests: onSuccess receives the parsed reply, and onError receives
 * the failure.
 */
package com.galdarix.library.sumhttp.callback;

/**
 * 云端请求结果回调
 */
public interface IResponseCallback<T> {

    void onSuccess(T t);

    void onError(Exception e);
}
