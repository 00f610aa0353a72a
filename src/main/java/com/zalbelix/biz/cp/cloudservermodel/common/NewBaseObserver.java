/*
 * Works like CommonBaseObserver, except that a "000000" response also needs a non-null result or
 * data before it counts as success. Items are cast to BaseResult, and stream errors are mapped to
 * string codes for onFailure. The stored Disposable is set only through the final onSubscribe.
 */
package com.zalbelix.biz.cp.cloudservermodel.common;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract  class NewBaseObserver<T> implements Observer<T> {
    private Disposable subscription;

    public NewBaseObserver() {
    }

    public final void onSubscribe(@NonNull Disposable subscription) {
        // The first Disposable is kept; a repeated subscription is disposed and reported rather
        // than replacing it.
        if (EndConsumerHelper.validate(this.subscription, subscription, this.getClass())) {
            this.subscription = subscription;
        }

    }

    public void onNext(T t) {
        BaseResult body = (BaseResult) t;
        // The success code alone is not enough. For example, retCode "000000" with both result and
        // data null still calls onFailure("000000", retInfo), so onFailure handlers can receive
        // the success code.
        if ("000000".equals(body.getRetCode())) {
            //正常请求结果

            if(body.getResult() != null){
                this.onSuccess(t);
            }else if(body.getData() != null){
                this.onSuccess(t);
            }else {
                this.onFailure(body.getRetCode(),body.getRetInfo());
            }

        } else {
            this.onFailure(body.getRetCode(),body.getRetInfo());
        }
    }

    public void onComplete() {
    }

    public void onError(@NonNull Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String mess = httpException.response().message();
            // The status code is turned into a string code; 500 gets the server-error text, and
            // any other status gets the network-unavailable text plus the status message.
            int code = httpException.response().code();
            if (code == 500) {
                this.onFailure(""+code, "服务器错误" + mess);

            } else {
                this.onFailure(""+code, "网络连接不可用" + mess);
            }
        } else if (e instanceof SocketTimeoutException) {
            // A timeout gives "-98", and any other non-HTTP throwable gives "-99".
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
