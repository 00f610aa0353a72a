package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.HistoryInfo;

/**
 * 服务请求历史
 */
public interface HistoryView extends IBasePageView {
    /**
     * 网络请求成功
     */
    void onSuccess(BasePageResultBean<HistoryInfo> t);

    /**
     * 网络请求失败
     */
    void onFail(String errorCode, String errorMsg);
}
