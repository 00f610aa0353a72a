package com.zalbelix.biz.cp.cloudservermodel.common;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

/**
 * description 网络请求结构回调
 */
public interface IRequestResult<T extends BaseResultBean> {
    /**
     * The caller gets either the result bean or the server's code and message.
     */
    void onSuccess(T t);
    void onFail(String retCode, String retInfo);
}
