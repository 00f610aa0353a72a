/*
 * Base view contract: message, warning and loading display, token-invalid handling, a network log
 * hook, and bindLifeCycle, whose transformer keeps the element type T unchanged so it composes
 * into any Observable chain. Through IEsdkCallBack, each implementing view also receives pushed
 * device messages.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import io.reactivex.ObservableTransformer;

/**
 * MVP  IVIEW接口
 */
public interface IBaseView extends IEsdkCallBack {
    /**
     * 显示错误信息
     */
    void showError(String msg);

    /**
     * 显示成功信息
     */
    void showSuccess(String msg);

    /**
     * 绑定LifeCycle本Activity中
     */
    <T> ObservableTransformer<T, T> bindLifeCycle();

    void onTokenInvalid(String msg);

    void showNetLog();
    /**
     * 显示警告信息
     * @param msg
     */
    void showWarnMsg(String msg);
    /**
     * 显示警告信息
     *
     * @param msgResId
     */
    void showWarnMsg(int msgResId);

    /**
     * 显示加载中动画
     */
    void showLoading();

    /**
     * 显示加载中动画
     */
    void showLoading(String msg);

    /**
     * 取消加载中动画
     */
    void hideLoading();
}
