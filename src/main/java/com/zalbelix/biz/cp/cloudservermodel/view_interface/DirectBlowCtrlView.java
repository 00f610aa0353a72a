/*
 * Callbacks for direct-blow control, declaring the same methods as AIControlView: operation
 * counts, batch on and off results and their failures, plus inner-unit handling inherited from
 * BaseControlView.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;

/**
 * 空调直吹控制
 */
public interface DirectBlowCtrlView extends BaseControlView {
    void getOperateNumSuccess(SmartModeNumResultBean smartModeNumResultBean);

    void getOperateFail(String code,String errorMsg);
    /**
     * 批量控制失败
     */
    void batchFail(String errorCode, String errorMsg);
    /**
     * 批量开
     *
     * @param result
     */
    void batchOpenSuccess(BaseResultBean result);
    /**
     * 批量关
     *
     * @param result
     */
    void batchCloseSuccess(BaseResultBean result);
}
