/*
 * Callback contract for results of AI operations: operation counts, batch on and batch off each
 * report success, with failure methods taking an error code and message. Inner-unit list and
 * change callbacks plus paging come from BaseControlView.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;

public interface AIControlView extends BaseControlView{
    void getOperateNumSuccess(SmartModeNumResultBean smartModeNumResultBean);

    void getOperateFail(String code,String errorMsg);
    /**
     * 批量控制失败
     */
    void batchFail(String errorCode, String errorMsg);
    /**
     * 批量AI开
     *
     * @param result
     */
    void batchOpenSuccess(BaseResultBean result);
    /**
     * 批量AI关
     *
     * @param result
     */
    void batchCloseSuccess(BaseResultBean result);
}
