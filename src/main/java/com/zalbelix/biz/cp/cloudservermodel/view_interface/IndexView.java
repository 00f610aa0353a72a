package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.IndexInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ProductListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.FlowNoticeInfo;

import java.util.List;

public interface IndexView extends IBaseView {
    /**
     * Home screen callbacks. Flow notice, offline state and project permission each report through
     * one callback with an isSuccess flag, carrying the error code and message for failures.
     * offLine and permission are ints, not booleans. needSubscribe on getListSuccess is the
     * caller's flag from getProductList, handed back unchanged.
     */
    void getIndexSuccess(IndexInfoResultBean indexInfoResultBean);

    void geeIndexFail(String errorCode, String errorMsg);

    void subscribeSuccess(BaseResultBean data);

    void subscribeFail(String errorCode, String errorMsg);

    /**
     * 获取产品列表
     *
     * @param result
     */
    void getListSuccess(ProductListResultBean result, boolean needSubscribe);

    void getListFail(String errorCode, String errorMsg);

    void getWeatherSuccess(WeatherResultBean weatherResultBean);

    void getWeatherFail(String errorCode, String errorMsg);

    /**
     * 获取首页流量到期提醒配置
     * @param notices  成功数据
     * @param message    错误信息
     */
    void getFlowDueNotice(boolean isSuccess, List<FlowNoticeInfo> notices, String errorCode, String message);

    /**
     * 获取系统是否已经离线
     * @param offLine  是否离线
     * @param errorCode   错误码
     * @param message   报警信息
     */
    void getSystemOffLineResult(boolean isSuccess, int offLine, String errorCode, String message);

    /**
     * 获取用户是否有流量权限
     * @param permission  项目子账号权限
     * @param code   错误码
     * @param message    错误信息
     */
    void getProjectPermissionResult(boolean isSuccess, int permission, String code, String message);
}
