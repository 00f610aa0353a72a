/*
 * Callbacks for a cleaning control screen: the cleaning list, the operation count and a setting
 * result each arrive through their own success method, while all three share the single getFail
 * with code and message; paging comes from IBasePageView.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearCountBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemCleanDataBean;

public interface ClearControlView extends IBasePageView {
    /**
     * 获取内机一键清洗列表
     *
     * @param result
     */
    void getListSuccess(SystemCleanDataBean result);
    /**
     * 获取一键清洗操作次数
     *
     * @param result
     */
    void getOperaNumSuccess(ClearCountBean result);

    /**
     * 获取设置结果
     *
     * @param result
     */
    void setUpSuccess(ResultStringBean result);

    void getFail(String errorCode, String errorMsg);
}
