/*
 * Callbacks for the changed user data, or an error.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.PostUserBody;

public interface UpdateUserInfoView extends IBaseView {
    void changeSuccess(PostUserBody data);
    void changeUserFail(String errNo,String errMsg);
}
