/*
 * Declares the view and presenter pair for registration: the view reports whether it is still
 * attached, and the presenter validates input, requests verification codes and submits the form.
 */
package com.galdarix.uhome.selfservicesupermarket.login.register;

import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;

/**
 *    注册申请契约类
 */
public interface RegisterContract {

    interface View extends BaseView<Present>{
        boolean isActive();
    }

    interface Present extends BasePresenter{
        void sendRegisterData(String username, String psw,String rePsw,String code);

        /**
         * The TextView is passed in so the presenter can drive the resend countdown on it
         * directly.
         */
        void sendVerificationCode(String username, TextView textView);
    }
}
