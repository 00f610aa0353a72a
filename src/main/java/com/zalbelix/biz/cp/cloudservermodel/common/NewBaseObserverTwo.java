/*
 * Repeats BaseObserver's routing for NewBaseResultBean responses. Each bean goes to exactly one of
 * onSuccess, onTokenInvalid or onFail, a stream error goes to onNetError after its trace is
 * printed, and completion goes to onOver. The subscription is ignored. NewObserverHandler adds the
 * view handling.
 */
package com.zalbelix.biz.cp.cloudservermodel.common;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.AcErrorCode;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.NewBaseResultBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class NewBaseObserverTwo<T extends NewBaseResultBean> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }
    @Override
    public void onNext(T t) {
        // ok() wins over tokenInvalid(), so a bean matching both is treated as success.
        if (t.ok()) {//处理正常返回的结果
            onSuccess(t);
        } else if (t.tokenInvalid()) {//token失效
            // An empty or null retInfo falls back to the TOKEN_INVALID message.
            onTokenInvalid(TextUtils.isEmpty(t.retInfo) ? AcErrorCode.TOKEN_INVALID.getMessage() : t.retInfo);
        } else {//请求数据失败
            onFail(t.retCode,t.retInfo);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // After an error, onComplete is not called, so onOver does not run on this path.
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
