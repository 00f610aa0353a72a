/*
 * Callbacks for a check request, which reports a base result, and a change request, which reports
 * updated user info; each request has its own failure method with code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;

public interface ChangePhoneView extends IBaseView {
    /**
     * 校验成功
     *
     * @param result
     */
    void checkSuccess(BaseResultBean result);

    void checkFail(String errorCode, String errorMsg);

    /**
     * 修改成功
     *
     * @param result
     */
    void changeSuccess(UserInfoResultBean result);

    void changeFail(String errorCode, String errorMsg);
}
