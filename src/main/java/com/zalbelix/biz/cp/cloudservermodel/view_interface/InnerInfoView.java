/*
 * Callbacks for an inner unit detail screen: loading info and renaming each have success and
 * failure methods, while AI setting and add report success only. Peak-valley setting uses one
 * callback whose isSuccess flag selects between the result and the error code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;

public interface InnerInfoView extends BaseControlView {
    /**
     * 获取内机信息
     *
     * @param result
     */
    void getInfoSuccess(InnerInfoResultBean result);

    void getInfoFail(String errorCode, String errorMsg);
    /**
     * 内机修改成功
     *
     * @param result
     */
    void changeNameSuccess(ResultStringBean result);

    void changeNameFail(String errorCode, String errorMsg);

    /**
     * Generic failure callback; AI change and add have no dedicated failure method of their own.
     */
    void onFail(String errorCode, String errorMsg);
    /**
     * ai设置成功
     *
     * @param result
     */
    void onChangeAiSuccess(BaseResultBean result);
    /**
     * 添加成功结果
     * @param result
     */
    void onAddSuccess(BaseResultBean result);
    /**
     * 设置峰谷参数成功
     *
     * @param result
     */
    void onChangePeakValley(boolean isSuccess, BaseResultBean result, String errorCode, String errorMsg);
}
