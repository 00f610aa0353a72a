package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeResultBean;

public interface LinkRuleView extends IBasePageView {

    /**
     * Reports one rule change; position locates the list item, isBatch separates a batch change from
     * a single one and isBatchOpen is the status asked for.
     */
    void onChangeResult(boolean isSuccess, boolean isBatch, boolean isBatchOpen, int position, Object o, String code, String msg);

    void loadDataSuccess(LinkAgeResultBean data);

    void loadDataFail(String code, String msg);
}
