/*
 * RxJava observer for calls that return a BaseEntity envelope. onNext splits each reply into
 * success, invalid-token and other-code paths and hands them to abstract callbacks, while onError
 * turns transport failures into numbered code errors. Exceptions thrown by subclass callbacks are
 * caught and printed, so they never reach the stream. An invalid token goes to the IBaseView when
 * one was given; with a null view it is handled like any other error code.
 */
package com.zalbelix.biz.cp.market_new.base;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.util.Log;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.AcErrorCode;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * des BaseObserver 以及内部处理的一些基本逻辑
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    /**
     * May be null; it is read only on the invalid-token path.
     */
    IBaseView mBaseView;

    /**
     * 构造方法
     */
    public BaseObserver(IBaseView baseView) {
        this.mBaseView = baseView;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseEntity<T> result) {
        if (result.ok()) {
            try {
                onSuccess(result.data, result.retInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result.tokenInvalid()) {
            if (mBaseView != null) {
                // Uses the standard token-invalid message when the server sent no text, e.g. when
                // retInfo is null or empty.
                String errorInfo = TextUtils.isEmpty(result.retInfo) ? AcErrorCode.TOKEN_INVALID.getMessage() : result.retInfo;
                mBaseView.onTokenInvalid(errorInfo);
            } else {
                try {
                    onCodeError(result.retCode, result.retInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                onCodeError(result.retCode, result.retInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        try {
            // Transport failures map to local codes: connection errors give "1", timeouts "2", and
            // anything else "3" with the throwable logged. A SocketTimeoutException, for instance,
            // reaches onCodeError as ("2", 服务器连接超时).
            if (e instanceof ConnectException
                    || e instanceof NetworkErrorException) {
                onCodeError("1", "网络错误");
            } else if (e instanceof TimeoutException
                    || e instanceof SocketTimeoutException) {
                onCodeError("2", "服务器连接超时");
            } else {
                onCodeError("3", "其他错误");
                Log.e("===BaseObserver===", "33333333333333333333" + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 成功
     */
    protected abstract void onSuccess(T response, String message) throws Exception;

    /**
     * 失败
     */
    protected abstract void onFailure(Throwable e, String errorMsg) throws Exception;

    /**
     * 返回码错误
     */
    protected abstract void onCodeError(String retCode, String errorMsg) throws Exception;

}
