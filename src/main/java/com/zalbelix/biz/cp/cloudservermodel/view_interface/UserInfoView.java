/*
 * A plain change and a header change each have their own success and failure callbacks; both
 * successes return a UserInfoResultBean, and both failures return a code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;

public interface UserInfoView extends IBaseView {
    void changeSuccess(UserInfoResultBean data);

    void changeFail(String code,String msg);

    void changeHeaderSuccess(UserInfoResultBean data);

    void changeHeaderFail(String code,String msg);
}
