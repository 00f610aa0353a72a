package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AllLinkAge;

import java.util.List;

/**
 * Linkage detail screen. Listing, saving, updating and removing rules each report through a single
 * callback whose boolean gives the outcome, with errorCode and message alongside.
 */
public interface LinkDetailView extends IBaseView {

    void onDetailSuccess(LinkAgeDetail result);

    void onDetailFail(String errorCode, String errorMsg);

    /**
     * 获取底下所有联动列表
     * @param rules 联动数据
     * @param message   信息
     */
    void onAllLinkRule(boolean isSuccess, List<AllLinkAge> rules, String errorCode, String message);

    /**
     * 保存规则
     * @param isSuccess
     * @param message
     */
    void saveRule(boolean isSuccess, String errorCode, String message);

    /**
     * 更新联动规则
     * @param isSuccess
     * @param message
     */
    void updateRule(boolean isSuccess, String errorCode, String message);

    /**
     * 删除联动规则
     * @param isSuccess
     * @param message
     */
    void removeRule(boolean isSuccess, String errorCode, String message);
}
