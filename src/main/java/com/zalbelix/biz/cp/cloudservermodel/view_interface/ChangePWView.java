/*
 * Password change outcome: updated user info bean on success, error code and message on failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;

/**
 * 修改密码
 */
public interface ChangePWView extends IBaseView {
    void changePWSuccess(UserInfoResultBean result);

    void changeFail(String errorCode, String errorMsg);
}
