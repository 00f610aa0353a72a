/*
 * Connects NewBaseObserverTwo to an IBaseView. It hides the loading indicator after both errors
 * and completion, passes token expiry to the view, and on a stream error uses the current
 * connectivity to choose between a failure callback and the view's network prompt. Subclasses
 * still supply onSuccess and onFail.
 */
package com.zalbelix.biz.cp.cloudservermodel.common;

import com.blankj.utilcode.util.NetworkUtils;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.NewBaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;

public abstract  class NewObserverHandler<T extends NewBaseResultBean> extends NewBaseObserverTwo<T> {
    /**
     * The view is not null-checked; a null view makes every callback here throw.
     */
    IBaseView mBaseView;

    public NewObserverHandler(IBaseView baseView){
        this.mBaseView = baseView;
    }

    @Override
    public void onNetError(Throwable e) {
        e.printStackTrace();
        // Loading must be hidden here because onOver does not run when the stream ends with an
        // error.
        mBaseView.hideLoading();
        // When connected, a stream error reaches subclasses as onFail("500", ...), as in
        // ObserverHandler.
        if (NetworkUtils.isConnected()) {
            onFail("500","接口请求失败");
        } else {
            // When offline, onFail is not called, so subclasses get no failure callback and only
            // the view's network prompt appears.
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
