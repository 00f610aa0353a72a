/*
 * Paged history callbacks: onSuccess receives a BasePageResultBean parameterised with
 * SystemHistoryInfo, and onFail receives a code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemHistoryInfo;

public interface SystemHistoryView extends IBasePageView {
    void onSuccess(BasePageResultBean<SystemHistoryInfo> data);

    void onFail(String code,String msg);
}
