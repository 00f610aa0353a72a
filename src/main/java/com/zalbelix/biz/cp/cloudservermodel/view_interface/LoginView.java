/*
 * Login callbacks, plus two getters through which the implementer supplies the phone and password;
 * the result arrives as a UserLoginResultBean or as a code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserLoginResultBean;

public interface LoginView extends IBaseView {
    void loginSuccess(UserLoginResultBean data);

    void loginFail(String code,String msg);

    String getPhone();

    String getPassWord();
}
