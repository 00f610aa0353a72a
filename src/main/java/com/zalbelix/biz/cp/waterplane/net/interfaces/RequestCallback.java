package com.zalbelix.biz.cp.waterplane.net.interfaces;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/**
 * Result of a NetUtils request: the parsed bean, or a message to show.
 */
public interface RequestCallback<T extends HaierBaseResultBean> {
    void onSuccess(T result);

    void onFail(String msg);
}
