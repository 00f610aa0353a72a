package com.galdarix.uhome.selfservicesupermarket.login.login;

import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;

/**
 * description: 登录方法
 */
public interface LoginContract{
    /**
     * Implemented by LoginFragment and FastAndForgetFragment.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 请求登录数据
         *
         * @param model
         */
        void showLoginData(String model);

        /**
         * 检查 view 是否依附 Activity
         *
         * @return
         */
        boolean isActive();
    }

    /**
     * Type strings used by callers: sendLoginData gets "01" for password login and "02" for quick
     * login. sendVerificationCode gets "01" for quick login and "02" for forgot password.
     */
    interface Presenter extends BasePresenter {

        /**
         * 是否有值
         *
         * @return
         */
        boolean isDataMissing();

        /**
         * 发送登录数据
         *
         * @param mobile
         * @param password
         */
        void sendLoginData(String mobile, String password, String type);

        /**
         * 发送验证码
         *
         * @param mobile
         * @param type
         */
        void sendVerificationCode(String mobile, String type, TextView view);
        /**
         * 检验验证码
         *
         * @param checkCode
         */
        void checkVerifyCode(String checkCode, String mobile);
        /**
         * 忘记密码 发送用户名 密码 验证码
         *
         * @param mobile
         * @param password
         */
        void changePassword(String mobile, String password, String checkCode, String type);
    }
}
