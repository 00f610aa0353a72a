package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;

public interface SystemCardView extends IBasePageView {
    /**
     * isRefresh tells whether this is a refreshed first page or a further page.
     */
    void getDataSuccess(SystemListResultBean data, boolean isRefresh);

    void getDataFail(String code,String msg);
}
