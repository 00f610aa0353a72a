package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;

public interface SystemCardView extends IBasePageView {
    /**
     * isSearchResult tells whether the list answers a search.
     */
    void getDataSuccess(SystemListResultBean data, boolean isSearchResult);

    void getDataFail(String code,String msg);
}
