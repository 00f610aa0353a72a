/*
 * Reports the outcome of an account cancellation request: a result bean on success, code and error
 * text on failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

public interface CancelAccountView extends IBaseView {
    /**
     * 注销账号成功
     *
     * @param result
     */
    void onCancelUserSuccess(BaseResultBean result);

    void onCancelUserFail(String code, String error);
}
