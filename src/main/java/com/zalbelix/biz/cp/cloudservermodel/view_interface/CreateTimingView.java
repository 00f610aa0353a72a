/*
 * Callbacks for creating, editing and deleting a timer and loading its details. Add and delete
 * each have a dedicated failure method; loading details has only a success method, and onFail is
 * the generic failure callback.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TimingInfoResultBean;

/**
 * 计时器创建&编辑
 */
public interface CreateTimingView extends IBaseView {
    /**
     * 请求失败
     */
    void onFail(String errorCode,String errMsg);
    /**
     * 新增成功
     */
    void addTimingSuccess(ResultStringBean result);

    void addTimingFail(String errorCode,String errorMsg);
    /**
     * 删除计时器成功
     */
    void deleteTimingSuccess(ResultStringBean result);

    void deleteTimingFail(String errorCode,String errorMsg);

    /**
     * 获取计时器详情成功
     *
     * @param result
     */
    void onGetInfoSuccess(TimingInfoResultBean result);
}
