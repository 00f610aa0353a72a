/*
 * Callbacks for a control home screen: one-touch linked control counts, smart-mode operation
 * counts and batch set-as-linked results, each with its own failure method taking code and
 * message. Extending BaseControlView, implementers also handle inner-unit list and change results
 * and supply paging values.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerOpenResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;

public interface ControlIndexView extends BaseControlView {

    /**
     * 获取联动一键控制列表
     *
     * @param result
     */
    void getOpenNumSuccess(InnerOpenResultBean result);

    void getOpenFail(String errorCode, String errorMsg);

    /**
     * 获取智能模式成功
     *
     * @param result
     */
    void getOperateNumSuccess(SmartModeNumResultBean result);

    void getOperateFail(String code,String errorMsg);
    /**
     * 设为联动
     *
     * @param result
     */
    void batchStatusSuccess(ResultStringBean result);

    void batchFail(String errorCode, String errorMsg);
}
