/*
 * An RxJava observer for BaseResultBean responses that sends each emitted bean to exactly one of
 * onSuccess, onTokenInvalid or onFail, using the bean's own status checks. A stream error becomes
 * onNetError and completion becomes onOver. The Disposable is ignored, so the observer cannot
 * cancel its own request. ObserverHandler builds the view-facing behaviour on top of it.
 */
package com.zalbelix.biz.cp.cloudservermodel.common;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.AcErrorCode;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description 自定义BaseObserver  服务器数据处理
 */
public abstract class BaseObserver<T extends BaseResultBean> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }
    @Override
    public void onNext(T t) {
        // The order of checks matters: ok() is tested before tokenInvalid(), so a bean passing
        // both counts as success, and anything passing neither goes to onFail.
        if (t.ok()) {//处理正常返回的结果
            onSuccess(t);
        } else if (t.tokenInvalid()) {//token失效
            // A null or empty retInfo is replaced with the TOKEN_INVALID message from AcErrorCode,
            // so the callback always gets a message from one of these two sources.
            onTokenInvalid(TextUtils.isEmpty(t.retInfo) ? AcErrorCode.TOKEN_INVALID.getMessage() : t.retInfo);
        } else {//请求数据失败
            onFail(t.retCode,t.retInfo);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // RxJava delivers either onError or onComplete, never both, so onOver does not run after
        // an error; any cleanup needed on both paths must also be done in onNetError.
        onNetError(e);
    }

    @Override
    public void onComplete() {
        onOver();
    }

    /**
     * 请求成功
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 服务器返回数据， 但响应码不为200
     * @param retCode
     * @param retInfo
     */
    public abstract void onFail(String retCode, String retInfo);

    /**
     * token失效，请重新登录
     *
     * @param message
     */
    public abstract void onTokenInvalid(String message);

    /**
     * 网络异常
     *
     * @param e 异常对象
     */
    public abstract void onNetError(Throwable e);


    /**
     * 请求结束,关闭loadingDialog
     */
    public void onOver() {

    }
}
