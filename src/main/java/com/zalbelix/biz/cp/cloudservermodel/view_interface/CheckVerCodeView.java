/*
 * Verification code check outcome: base result bean on success, error code and message on failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

/**
 * 验证验证码
 */
public interface CheckVerCodeView extends IBaseView {
    void onCheckSuccess(BaseResultBean result);
    void onCheckFail(String errorCode,String errorMsg);
}
