package com.zalbelix.biz.cp.cloudservermodel.common;

import java.util.List;

/**
 * description 网络请求结构回调
 */
public interface IRequestStringResult<T extends String> {
    /**
     * String is final, so T can only be String here.
     */
    void onSuccess(List<T> t);
    void onFail(String retCode, String retInfo);
}
