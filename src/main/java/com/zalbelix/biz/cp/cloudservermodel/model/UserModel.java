/*
 * Client-side entry point for account operations: login, registration checks, verification and
 * image codes, password and phone changes, profile and portrait updates, and account cancellation.
 * Callers share one instance obtained through getInstance, and the class keeps no other state. It
 * enforces no call order; steps such as checking the old phone before setting a new one are left
 * to the caller. Each method passes its arguments to the matching RetrofitManager API method,
 * either directly or packed into a QueryMobileCheck or CheckRegisterInfo body. It then subscribes
 * an ObserverHandler whose onSuccess and onFail forward to a callback chosen for that operation on
 * the supplied view interface.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserLoginResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CheckRegisterInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.LoginBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryMobileCheck;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CancelAccountView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ChangePWView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ChangePhoneView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CheckVerCodeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ImageCodeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LoginView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UserInfoView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.VerCodeView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户相关数据
 */
public class UserModel implements IModel {
    /**
     * Null until the first getInstance call; after that it holds the single shared UserModel.
     */
    private static UserModel instance;

    /**
     * Double-checked creation: the outer null test avoids taking the lock once the instance
     * exists. The inner test, run under the class lock, stops a thread that waited on the lock
     * from creating a second instance after another thread has already done so.
     */
    public static UserModel getInstance() {
        if (null == instance) {
            synchronized (UserModel.class) {
                if (null == instance) {
                    instance = new UserModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances can only come from getInstance within this class.
     */
    private UserModel() {
    }

    /**
     * 修改用户基本信息
     *
     * @param company
     * @param nick
     * @param realName
     * @param userInfoView
     */
    public void updateInfo(String company, String nick, String realName, final UserInfoView userInfoView) {
        // Every request in this class follows the same pattern. The view goes to both the
        // scheduler transformer and the ObserverHandler, and the outcome reaches the caller only
        // through view callbacks, since the methods return nothing. Here a failure goes to
        // changeFail, the same callback getUserInfo uses.
        RetrofitManager.getApiService()
                .updateUserInfo(company, nick, realName)
                .compose(RxSchedulers.applySchedulers(userInfoView))
                .subscribe(new ObserverHandler<UserInfoResultBean>(userInfoView) {
                    @Override
                    public void onSuccess(UserInfoResultBean userInfoResultBean) {
                        // Receives the parsed result object as-is; no field of it is read or
                        // checked here.
                        userInfoView.changeSuccess(userInfoResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        userInfoView.changeFail(code, errorMsg);
                    }
                });
    }

    /**
     * 仅修改用户基本信息
     *
     * @param deviceType
     * @param userInfoView
     */
    public void updateInfo(String deviceType, final UserInfoView userInfoView) {
        // Sends only deviceType. Success and failure reach the same callbacks as the three-argument
        // overload, so the view cannot tell from the callback which overload answered.
        RetrofitManager.getApiService()
                .updateUserInfo(deviceType)
                .compose(RxSchedulers.applySchedulers(userInfoView))
                .subscribe(new ObserverHandler<UserInfoResultBean>(userInfoView) {
                    @Override
                    public void onSuccess(UserInfoResultBean userInfoResultBean) {
                        userInfoView.changeSuccess(userInfoResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        userInfoView.changeFail(code, errorMsg);
                    }
                });
    }

    /**
     * 更改用户头像
     *
     * @param type
     * @param file
     * @param userInfoView
     */
    public void updateHeader(RequestBody type, MultipartBody.Part file, final UserInfoView userInfoView) {
        // The caller must build type as a RequestBody and the file as a MultipartBody.Part. This
        // method does no conversion.
        RetrofitManager.getApiService()
                .updateUserPortrait(type, file)
                .compose(RxSchedulers.applySchedulers(userInfoView))
                .subscribe(new ObserverHandler<UserInfoResultBean>(userInfoView) {
                    @Override
                    public void onSuccess(UserInfoResultBean userInfoResultBean) {
                        // Portrait changes report through changeHeaderSuccess and
                        // changeHeaderFail. A UserInfoView can therefore tell a portrait result
                        // apart from a text-field update or a getUserInfo result, which share
                        // changeSuccess and changeFail.
                        userInfoView.changeHeaderSuccess(userInfoResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        userInfoView.changeHeaderFail(code, errorMsg);
                    }
                });
    }

    /**
     * 验证验证码
     *
     * @param code
     * @param mobile
     * @param changePhoneView
     */
    public void changePhoneCheck(String code, String mobile, final ChangePhoneView changePhoneView) {
        // The same two-field body type carries the code and mobile for both phone steps, this one
        // and changePhoneNum. Only the endpoint and the result type differ between them.
        QueryMobileCheck check = new QueryMobileCheck();
        check.setCode(code);
        check.setMobile(mobile);
        RetrofitManager.getApiService()
                .checkOldPhone(check)
                .compose(RxSchedulers.applySchedulers(changePhoneView))
                .subscribe(new ObserverHandler<BaseResultBean>(changePhoneView) {
                    // Success here goes to checkSuccess with a plain BaseResultBean.
                    // changePhoneNum, on the same view type, answers through changeSuccess with a
                    // UserInfoResultBean.
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        changePhoneView.checkSuccess(baseResultBean);
                    }

                    // This code parameter is the server's error code and hides the method's
                    // verification code parameter of the same name inside this callback.
                    @Override
                    public void onFail(String code, String errorMsg) {
                        changePhoneView.checkFail(code, errorMsg);
                    }
                });
    }

    /**
     * 验证信息
     *
     * @param password
     * @param mobile
     * @param verificationCode
     * @param checkVerCodeView
     */
    public void registerCheck(String password, String mobile, String verificationCode, final CheckVerCodeView checkVerCodeView) {
        // The password travels together with the mobile and verification code in one body.
        // updatePass builds the same body type with the new password.
        CheckRegisterInfo checkInfo = new CheckRegisterInfo();
        checkInfo.setPassword(password);
        checkInfo.setMobile(mobile);
        checkInfo.setVerificationCode(verificationCode);
        RetrofitManager.getApiService()
                .registerCheck(checkInfo)
                .compose(RxSchedulers.applySchedulers(checkVerCodeView))
                .subscribe(new ObserverHandler<BaseResultBean>(checkVerCodeView) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        // Registration checks use onCheckSuccess and onCheckFail, names distinct
                        // from those of VerCodeView, which the code-sending methods report
                        // through.
                        checkVerCodeView.onCheckSuccess(baseResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        checkVerCodeView.onCheckFail(code, errorMsg);
                    }
                });
    }

    /**
     * 修改手机号
     *
     * @param code
     * @param mobile
     * @param changePhoneView
     */
    public void changePhoneNum(String code, String mobile, final ChangePhoneView changePhoneView) {
        QueryMobileCheck check = new QueryMobileCheck();
        check.setCode(code);
        check.setMobile(mobile);
        // Posts to the new-phone endpoint and expects the updated user info back. The earlier
        // check step only returns a BaseResultBean.
        RetrofitManager.getApiService()
                .checkNewPhone(check)
                .compose(RxSchedulers.applySchedulers(changePhoneView))
                .subscribe(new ObserverHandler<UserInfoResultBean>(changePhoneView) {
                    @Override
                    public void onSuccess(UserInfoResultBean userInfoResultBean) {
                        changePhoneView.changeSuccess(userInfoResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        // As in changePhoneCheck, code here is the server's error code and hides
                        // the method parameter of the same name.
                        changePhoneView.changeFail(code, errorMsg);
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param isPhone
     * @param vCodeView
     */
    public void getVerCode(String mobile, boolean isPhone, final VerCodeView vCodeView) {
        // isPhone is forwarded unchanged as a boolean; this overload sends no image code or key.
        RetrofitManager.getApiService()
                .sendForRegister(mobile, isPhone)
                .compose(RxSchedulers.applySchedulers(vCodeView))
                .subscribe(new ObserverHandler<BaseResultBean>(vCodeView) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        vCodeView.onSuccess(baseResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        vCodeView.onFail(code, errorMsg);
                    }
                });
    }

    /**
     * 获取验证码（带图片验证码）
     *
     * @param mobile
     * @param isPhone
     * @param imageCode
     * @param key
     * @param vCodeView
     */
    public void getVerCode(String mobile, boolean isPhone, String imageCode, String key, final VerCodeView vCodeView) {
        // imageCode and key are forwarded with the request. Per the doc comment they belong to the
        // image verification code, such as the one fetched by getImageCode.
        RetrofitManager.getApiService()
                .sendForRegister(mobile, isPhone, imageCode, key)
                .compose(RxSchedulers.applySchedulers(vCodeView))
                .subscribe(new ObserverHandler<BaseResultBean>(vCodeView) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        vCodeView.onSuccess(baseResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        vCodeView.onFail(code, errorMsg);
                    }
                });
    }

    /**
     * 获取注销验证码
     *
     * @param mobile
     * @param isPhone
     * @param imageCode
     * @param key
     * @param vCodeView
     */
    public void getCancelVerCode(String mobile, boolean isPhone, String imageCode, String key, final VerCodeView vCodeView) {
        // Built the same way as the five-argument getVerCode but calls a different endpoint. Both
        // report to the same onSuccess and onFail, so a view that triggers both cannot tell from
        // the callback which request answered.
        RetrofitManager.getApiService()
                .getCancelVerCode(mobile, isPhone, imageCode, key)
                .compose(RxSchedulers.applySchedulers(vCodeView))
                .subscribe(new ObserverHandler<BaseResultBean>(vCodeView) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        vCodeView.onSuccess(baseResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        vCodeView.onFail(code, errorMsg);
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param mobile
     * @param newPassword
     * @param verCode
     * @param changePWView
     */
    public void updatePass(String mobile, String newPassword, String verCode, final ChangePWView changePWView) {
        // The new password is stored in the password field and verCode in verificationCode of the
        // body that registerCheck also uses.
        CheckRegisterInfo checkInfo = new CheckRegisterInfo();
        checkInfo.setPassword(newPassword);
        checkInfo.setMobile(mobile);
        checkInfo.setVerificationCode(verCode);
        RetrofitManager.getApiService()
                .updatePass(checkInfo)
                .compose(RxSchedulers.applySchedulers(changePWView))
                .subscribe(new ObserverHandler<UserInfoResultBean>(changePWView) {
                    @Override
                    public void onSuccess(UserInfoResultBean userInfoResultBean) {
                        // Success uses the dedicated changePWSuccess, but failure goes to the
                        // generic changeFail, so a ChangePWView must treat changeFail as a
                        // password failure.
                        changePWView.changePWSuccess(userInfoResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        changePWView.changeFail(code, errorMsg);
                    }
                });
    }

    /**
     * 登录
     *
     * @param loginBody
     * @param loginView
     */
    public void login(LoginBody loginBody, final LoginView loginView) {
        // The caller builds the LoginBody; it is sent unchanged and the whole UserLoginResultBean
        // goes to loginSuccess.
        RetrofitManager.getApiService()
                .login(loginBody)
                .compose(RxSchedulers.applySchedulers(loginView))
                .subscribe(new ObserverHandler<UserLoginResultBean>(loginView) {
                    @Override
                    public void onSuccess(UserLoginResultBean userLoginResultBean) {
                        loginView.loginSuccess(userLoginResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        loginView.loginFail(code, errorMsg);
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param userInfoView
     */
    public void getUserInfo(final UserInfoView userInfoView) {
        // Failure goes to changeFail, like updateInfo, unlike updateHeader, which reports through
        // changeHeaderFail on the same view type.
        RetrofitManager.getApiService()
                .getUserInfo()
                .compose(RxSchedulers.applySchedulers(userInfoView))
                .subscribe(new ObserverHandler<UserInfoResultBean>(userInfoView) {
                    // Loading the profile and updating it both end in changeSuccess, so the view
                    // handles a fresh read and a completed edit the same way.
                    @Override
                    public void onSuccess(UserInfoResultBean userInfoResultBean) {
                        userInfoView.changeSuccess(userInfoResultBean);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        userInfoView.changeFail(code, errorMsg);
                    }
                });
    }

    /**
     * 获取图片验证码
     *
     * @param key
     * @param imageCodeView
     */
    public void getImageCode(String key, final ImageCodeView imageCodeView) {
        // The first argument is always true here; only key varies between calls.
        RetrofitManager.getApiService()
                .getImageCode(true, key)
                .compose(RxSchedulers.applySchedulers(imageCodeView))
                .subscribe(new ObserverHandler<ResultStringBean>(imageCodeView) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        // Only the payload from getData() reaches the view; the wrapper's other
                        // fields are dropped. If data is absent, the view receives null.
                        imageCodeView.getImageCodeSuccess(resultStringBean.getData());
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        imageCodeView.getImageCodeFail(code, errorMsg);
                    }
                });
    }


    /**
     * 注销账号
     *
     * @param mobile
     * @param code
     * @param userId
     */
    public void cancelAccount(String mobile, String code, String userId, final CancelAccountView cancelAccountView) {
        // mobile, code and userId are sent as separate arguments, not in a body object.
        RetrofitManager.getApiService()
                .cancelAccount(mobile, code, userId)
                .compose(RxSchedulers.applySchedulers(cancelAccountView))
                .subscribe(new ObserverHandler<BaseResultBean>(cancelAccountView) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        cancelAccountView.onCancelUserSuccess(baseResultBean);
                    }

                    // code here is the server's error code and hides the verification code
                    // parameter of the enclosing method.
                    @Override
                    public void onFail(String code, String errorMsg) {
                        cancelAccountView.onCancelUserFail(code, errorMsg);
                    }

                    // The only method here that overrides onNetError. A network failure becomes an
                    // ordinary onCancelUserFail with fixed strings, "请求失败" as the code and "注销失败"
                    // as the message, so the view handles both failure kinds through one callback.
                    @Override
                    public void onNetError(Throwable e) {
                        cancelAccountView.onCancelUserFail("请求失败", "注销失败");
                    }
                });
    }
}
