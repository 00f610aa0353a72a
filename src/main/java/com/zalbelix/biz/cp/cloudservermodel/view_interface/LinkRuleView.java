package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeResultBean;

public interface LinkRuleView extends IBasePageView {

    /**
     * Reports one rule change; position locates the list item and isDelete separates removal from
     * other changes.
     */
    void onChangeResult(boolean isSelf, boolean isSuccess, boolean isDelete, int position, Object o, String code, String msg);

    void loadDataSuccess(LinkAgeResultBean data);

    void loadDataFail(String code, String msg);
}
