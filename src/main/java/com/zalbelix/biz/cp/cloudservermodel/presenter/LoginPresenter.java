/*
 * Reads the phone and password from the LoginView and builds a LoginBody from them. It then hands
 * the body to UserModel, which reports to the same view.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.LoginBody;
import com.zalbelix.biz.cp.cloudservermodel.utils.Md5Utils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LoginView;

public class LoginPresenter extends IPresenter {

    private LoginView loginView;
    private UserModel userModel;

    @Override
    public void setModel(IModel model) {
        userModel = (UserModel) model;
    }

    public LoginPresenter(IBaseView view) {
        super(view);
        // Throws ClassCastException if the view is not a LoginView.
        this.loginView = (LoginView) view;
    }

    public void login() {
        String phone = loginView.getPhone();
        String passWord = loginView.getPassWord();

        // TextUtils.isEmpty treats null as empty, and the method returns without telling the view.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(passWord)) {
            return;
        }

        LoginBody body = new LoginBody();
        // The password is sent as the Md5Utils.encode result rather than as typed, and the source
        // is always "app".
        body.setPassword(Md5Utils.encode(passWord));
        body.setUsername(phone);
        body.setSource("app");

        //登陆
        userModel.login(body, loginView);
    }


}
