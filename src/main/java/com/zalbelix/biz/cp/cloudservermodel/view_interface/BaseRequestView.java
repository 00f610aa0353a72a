/*
 * Generic success and failure callback pair for one request, typed on the result bean subclass T
 * the caller expects.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

public interface BaseRequestView<T extends BaseResultBean> extends IBaseView {
    /**
     * 网络请求成功
     */
    void onSuccess(T t);

    /**
     * 网络请求失败
     */
    void onFail(String errorCode, String errorMsg);
}
