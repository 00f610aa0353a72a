// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the steps of an asynchronous request.
package com.tencentcs.iotvideo.utils.rxjava;

public interface IResultListener<T> {
    void onStart();

    void onSuccess(T data);

    void onError(int code, String msg);
}
