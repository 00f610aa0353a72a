/*
 * Delivers cleaning history as a paged result of ClearHistoryInfo records, with paging values from
 * IBasePageView; a failure gives code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearHistoryInfo;

public interface ClearHistoryView extends IBasePageView {
    /**
     * 获取历史记录结果
     *
     * @param result
     */
    void getHistorySuccess(BasePageResultBean<ClearHistoryInfo> result);

    void getFail(String errorCode, String errorMsg);
}
