/*
 * Connects BaseObserver to an IBaseView for BaseResultBean responses. Loading is hidden on both
 * the error and completion paths, and token expiry goes straight to the view. On a stream error,
 * connectivity decides between onFail("500", ...) and the view's network prompt. Subclasses
 * implement onSuccess and onFail.
 */
package com.zalbelix.biz.cp.cloudservermodel.common;

import com.blankj.utilcode.util.NetworkUtils;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;

public abstract  class ObserverHandler<T extends BaseResultBean> extends BaseObserver<T> {
    /**
     * The view is used without a null check, so it must be non-null for every callback.
     */
    IBaseView mBaseView;

    public ObserverHandler(IBaseView baseView){
        this.mBaseView = baseView;
    }

    @Override
    public void onNetError(Throwable e) {
        e.printStackTrace();
        // onOver is skipped after an error, so this call is the only place loading is hidden on
        // that path.
        mBaseView.hideLoading();
        if (NetworkUtils.isConnected()) {
            //除了网络问题、多是服务器问题
            onFail("500","接口请求失败");
        } else {
            // When there is no connection, subclasses receive no onFail; only the view's network
            // prompt is shown.
            mBaseView.showNetLog();
        }
    }

    @Override
    public void onOver() {
        super.onOver();
        mBaseView.hideLoading();
    }

    @Override
    public void onTokenInvalid(String message) {
        mBaseView.onTokenInvalid(message);
    }


    @Override
    public void onComplete() {
        super.onComplete();
    }

}
