/*
 * Reduces every response and every stream error to two callbacks: onSuccess, or onFailure with a
 * code and message. Each item is cast to BaseResult and accepted only when its result code equals
 * "000000". HTTP errors, timeouts and all other throwables each get their own code. onSubscribe is
 * final and keeps the Disposable, but nothing here disposes it.
 */
package com.zalbelix.biz.cp.cloudservermodel.common;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract  class CommonBaseObserver<T> implements Observer<T> {
    private Disposable subscription;

    public CommonBaseObserver() {
    }

    public final void onSubscribe(@NonNull Disposable subscription) {
        // EndConsumerHelper.validate accepts only the first Disposable; a second one is disposed
        // and reported as a protocol violation instead of replacing the stored one.
        if (EndConsumerHelper.validate(this.subscription, subscription, this.getClass())) {
            this.subscription = subscription;
        }

    }

    public void onNext(T t) {
        // T must be BaseResult or a subclass, or this cast throws inside onNext. A null retCode
        // fails the equals test and goes to onFailure.
        BaseResult body = (BaseResult) t;
        if ("000000".equals(body.getRetCode())) {
            //正常请求结果
            this.onSuccess(t);

        } else {
            this.onFailure(body.getRetCode(),body.getRetInfo());
        }
    }

    public void onComplete() {
    }

    public void onError(@NonNull Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The code and message come from the HTTP status line. For example, a 404 becomes
            // onFailure("404", the network-unavailable text plus the status message), and only 500
            // gets the server-error text.
            String mess = httpException.response().message();
            int code = httpException.response().code();
            if (code == 500) {
                this.onFailure(""+code, "服务器错误" + mess);

            } else {
                this.onFailure(""+code, "网络连接不可用" + mess);
            }
        } else if (e instanceof SocketTimeoutException) {
            // Timeouts map to "-98" and all other throwables to "-99"; these negative codes never
            // clash with HTTP status codes.
            this.onFailure("-98", "网络请求超时");
        } else {
            this.onFailure("-99", "出错了,请稍后再试");
        }
    }

    /**
     * 请求成功
     * @param t
     */
    public  abstract void  onSuccess(T t);

    /**
     * 服务器返回数据， 但响应码不为200
     * @param errorCode
     * @param errorMsg
     */
    public abstract  void onFailure(String errorCode,String errorMsg) ;
}
