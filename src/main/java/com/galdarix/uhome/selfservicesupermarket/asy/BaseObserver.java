/*
 * Adapts RxJava Observer callbacks for BaseEntity responses into three abstract hooks. onNext
 * sends a response whose retCode is "000000" to onSuccess with its data and message, and sends any
 * other code, null included, to onCodeError. onError sorts the throwable into a flag for onFailure
 * and then closes the loading dialog. Exceptions thrown by any hook are printed and not rethrown,
 * so they never reach the stream.
 */
package com.galdarix.uhome.selfservicesupermarket.asy;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {
    /**
     * No Disposable is kept, so a subscriber built on this class cannot cancel the request through
     * it.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseEntity<T> baseEntity) {
        if ("000000".equals(baseEntity.retCode)) {
            //请求成功
            try {
                onSuccess(baseEntity.data, baseEntity.retInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //请求失败
            try {
                onCodeError(baseEntity.retCode, baseEntity.retInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(@NonNull Throwable e) {
        try {

            // Flag "1" covers connection loss, no network and unknown host. Flag "2" covers
            // timeouts, flag "3" an HTTP error status from the server or any other error.
            if (e instanceof ConnectException
                    || e instanceof NetworkErrorException) {//连接失败和断网
                onFailure(e, "1");
            } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                onFailure(e, "2");
            } else if (e instanceof UnknownHostException) {
                onFailure(e,"1");
            } else if (e instanceof HttpException) {
                onFailure(e, "3");
            } else {
                // Any other error is logged and reported through onFailure with flag "3".
                Log.e("===BaseObserver===", "33333333333333333333" + e.getMessage());
                e.printStackTrace();
                onFailure(e, "3");
            }
            // This line is reached only if onFailure returns normally. The success and code-error
            // paths in onNext do not close the dialog.
            LoadDialog.dismiss();


        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Nothing happens on completion, so merged streams give no signal once all their responses
     * have arrived.
     */
    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(T t, String msg) throws Exception;

    protected abstract void onCodeError(String code, String msg) throws Exception;

    protected abstract void onFailure(Throwable e, String flag) throws Exception;
}
