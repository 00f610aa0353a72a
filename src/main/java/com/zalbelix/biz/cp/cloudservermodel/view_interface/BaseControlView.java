/*
 * Shared callbacks for control screens: the inner-unit list query and the inner-unit change each
 * report success with a result bean or failure with code and message, on top of paging from
 * IBasePageView.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;

public interface BaseControlView extends IBasePageView{
    /**
     * 获取内机列表
     *
     * @param result
     */
    void getInnerListSuccess(InnerListResultBean result);

    void getInnerListFail(String errorCode, String errorMsg);
    /**
     * 内机修改成功
     *
     * @param result
     */
    void changeInnerSuccess(ResultStringBean result);

    void changeInnerFail(String errorCode, String errorMsg);
}
