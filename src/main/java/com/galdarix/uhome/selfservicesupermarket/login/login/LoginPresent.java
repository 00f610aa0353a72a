/*
 * Turns the login screen's input into calls to the user service: password or code login, sending
 * an SMS code, checking a code, and resetting a password. Each public method validates its
 * arguments first and shows a toast and returns at the first failure. Otherwise it shows the
 * loading dialog, serializes a RegisterEntity to JSON, builds signed headers from that JSON, and
 * subscribes a BaseObserver whose callbacks dismiss the dialog and toast or navigate. Login stores
 * the returned tokens in Common storage, and changePassword later reads the access token back. The
 * countdown subscription is held in a CompositeDisposable that unSubscribe clears.
 */
package com.galdarix.uhome.selfservicesupermarket.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.setting.ChangePasswordActivity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.login.fast.FastAndForgetActivity;
import com.galdarix.uhome.selfservicesupermarket.main.MainShopActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.AppManager;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.RxCountDown;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Presenter side of LoginContract; it holds no per-request state, so each call builds its own
 * entity and observer.
 */
public class LoginPresent implements LoginContract.Presenter {
    private String TAG = "LoginPresent";

    /**
     * Key-value storage wrapper that login writes to and changePassword reads the access token
     * from.
     */
    private Common common;
    private CommonHttp commonHttp;
    private LoginContract.View mView;
    /**
     * Used for toasts, dialogs and starting activities; the login success path casts it to
     * Activity, so it must be one there.
     */
    private Context context;
    /**
     * Holds only the resend-countdown subscriptions, so clearing it stops the countdown label
     * updates.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Registers this presenter with the view as the last step, so the view gets a fully built
     * presenter.
     */
    public LoginPresent(LoginContract.View view, Context context) {
        this.mView = view;
        this.context = context;
        this.common = new Common(context);
        this.commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        mView.setPresenter(LoginPresent.this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear disposes every held subscription but keeps the container usable, so later
        // countdowns can still be added.
        mCompositeDisposable.clear();
    }

    @Override
    public boolean isDataMissing() {
        return false;
    }

    /**
     * loginType "02" means code login (phone plus 6-digit code); any other value falls back to
     * account-and-password checks, which only reject blank input.
     */
    @Override
    public void sendLoginData(final String account, final String password, final String loginType) {
        if (loginType.equals("02")) {
            //验证码登录
            if (account.trim().isEmpty()) {
                ActivityUtils.toast(context, "请输入手机号码");
                return;
            }
            // Only the lower bound is checked here; other malformed numbers are left to
            // Util.isChinaPhoneLegal.
            if (account.length() < 11) {
                ActivityUtils.toast(context, "手机号码必须11位");
                return;
            }
            if (!Util.isChinaPhoneLegal(account)) {
                ActivityUtils.toast(context, "请输正确手机号");
                return;
            }
            if (password.isEmpty()) {
                ActivityUtils.toast(context, "请输入验证码");
                return;
            }
            // A code of 6 or more characters passes; for example "1234567" is not rejected here.
            if (password.length() < 6) {
                ActivityUtils.toast(context, "验证码必须为6位");
                return;
            }
        } else {
            //密码登录
            if (account.trim().isEmpty()) {
                ActivityUtils.toast(context, "请输入账户或手机号");
                return;
            }
            if (password.trim().isEmpty()) {
                ActivityUtils.toast(context, "请输入账户密码");
                return;
            }
        }
        // The dialog is shown only after validation passes, so every early return above leaves no
        // dialog to dismiss.
        LoadDialog.show(context);

        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUsername(account);
        registerEntity.setPassword(password);
        registerEntity.setLoginType(loginType);
        // The same entity is sent as the request body and, as JSON, fed into the header builder;
        // an empty token is passed because the user is not logged in yet.
        String data = GsonUtil.gsonString(registerEntity);
        Map<String, String> header = commonHttp.buildCommonHeader("", data, context, "https://shop-api.example/selfsupermarket/user/login");
        // getUserData is used instead of getNetData because the response carries a RegisterEntity
        // with the tokens.
        RetrofitUtil.getUserData("selfsupermarket/user/login", header, registerEntity).subscribe(
                new BaseObserver<RegisterEntity>() {

                    @Override
                    protected void onSuccess(RegisterEntity RegisterEntity, String msg) throws Exception {
                        // These keys must match what other code reads back; changePassword reads
                        // "accessToken" for the logged-in reset.
                        common.writeData("userId", RegisterEntity.getUserId());
                        Log.e(TAG, "userid:" + RegisterEntity.getUserId());
                        common.writeData("accessToken", RegisterEntity.getAccessToken());
                        Log.e(TAG, "accessToken saved");
                        common.writeData("bindToken", RegisterEntity.getBindToken());
                        Log.e(TAG, "bindToken saved");
                        // The password as typed is stored under "psw"; changePassword overwrites
                        // the same key after a successful reset.
                        common.writeData("psw", password);
                        ActivityUtils.toast(context, "登录成功");
                        // Requires context to be an Activity, or the cast throws after the tokens
                        // are already saved.
                        ActivityUtils.startActivityData((Activity) context, MainShopActivity.class, "type", "equipment", true);
                        LoadDialog.dismiss();
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        LoadDialog.dismiss();
                    }

                    // type "1", "2" and "3" map to network unavailable, timeout and server error
                    // toasts; any other type only dismisses the dialog.
                    @Override
                    protected void onFailure(Throwable e, String type) throws Exception {
                        LoadDialog.dismiss();
                        if (type.equals("1")) {
                            ActivityUtils.toast(context, "网络不可用，请检查网络");
                        } else if (type.equals("2")) {
                            ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                        } else if (type.equals("3")) {
                            ActivityUtils.toast(context, "服务器异常，请稍后重试");
                        }
                    }
                });

    }

    /**
     * mTextView is the resend button, which the countdown disables and relabels; verifyType is
     * passed through unchanged to the server.
     */
    @Override
    public void sendVerificationCode(String phone, String verifyType, final TextView mTextView) {
        if (phone.isEmpty()) {
            ActivityUtils.toast(context, "请输入手机号码");
            return;
        }
        if (phone.length() < 11) {
            ActivityUtils.toast(context, "手机号码必须11位");
            return;
        }
        if (!Util.isChinaPhoneLegal(phone)) {
            ActivityUtils.toast(context, "请输正确手机号");
            return;
        }
        // Unlike login, the phone is not trimmed before the empty check, so a blank string of
        // spaces reaches the length and format checks.
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setPhone(phone);
        registerEntity.setVerifyType(verifyType);
        String data = GsonUtil.gsonString(registerEntity);
        Map<String, String> header = commonHttp.buildCommonHeader("", data, context, "https://shop-api.example/selfsupermarket/user/sendVerifyCode");
        RetrofitUtil.getNetData("selfsupermarket/user/sendVerifyCode", header, registerEntity).subscribe(
                new BaseObserver<String>() {

                    @Override
                    protected void onSuccess(String s, String msg) throws Exception {
                        ActivityUtils.toast(context, "验证码已成功发送");
                        LoadDialog.dismiss();

                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button clickable.
                        RxCountDown.countDown(60).subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Registering the disposable here lets unSubscribe stop the
                                // countdown when the view goes away.
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull Integer integer) {
                                // Each tick disables the button again and shows the remaining
                                // count, e.g. "再次发送(42)".
                                mTextView.setEnabled(false);
                                mTextView.setClickable(false);
                                mTextView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                                mTextView.setText("再次发送(" + integer + ")");
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                // On completion the button is re-enabled, turned blue and
                                // relabelled for a resend.
                                mTextView.setEnabled(true);
                                mTextView.setClickable(true);
                                mTextView.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                                mTextView.setText("重新发送");
                            }
                        });
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        LoadDialog.dismiss();
                    }

                    @Override
                    protected void onFailure(Throwable e, String type) throws Exception {
                        LoadDialog.dismiss();
                        if (type.equals("1")) {
                            ActivityUtils.toast(context, "网络不可用，请检查网络");
                        } else if (type.equals("2")) {
                            ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                        } else if (type.equals("3")) {
                            ActivityUtils.toast(context, "服务器异常，请稍后重试");
                        }
                    }
                });

    }

    /**
     * flag "0" is the not-logged-in reset reached from code verification, "1" the logged-in
     * change; userID is sent as is.
     */
    @Override
    public void changePassword(final String password, String rePassword, String userID, String flag) {
        if (password.isEmpty()) {
            ActivityUtils.toast(context, "请输入账户密码");
            return;
        }
        // Lengths 8 through 20 pass; for example a 7-character password stops here before the
        // match check.
        if (password.length() < 8) {
            ActivityUtils.toast(context, "密码不能少于8位");
            return;
        }
        if (password.length() > 20) {
            ActivityUtils.toast(context, "密码不能大于20位");
            return;
        }

        // The match check runs before the pattern check, so mismatched input gets the mismatch
        // message even if neither meets the pattern.
        if (!rePassword.equals(password)) {
            ActivityUtils.toast(context, "两次密码不一致");
            return;
        }
        // The pattern rule itself lives in Util.isRegexPassword; the toast states it needs upper
        // and lower case letters and digits.
        if (!Util.isRegexPassword(password)) {
            ActivityUtils.toast(context, "密码必须包含大小写字母和数字");
            return;
        }

        // Stays null unless flag is "0" or "1", since only those two branches assign it.
        Map<String, String> header = null;

        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setPassword(password);
        registerEntity.setRePassword(rePassword);
        registerEntity.setUserId(userID);
        String data = GsonUtil.gsonString(registerEntity);

        if ("0".equals(flag)) {//未登录
            header = commonHttp.buildCommonHeader("", data, context, "https://shop-api.example/selfsupermarket/user/resetPassword");
        }
        // The logged-in path signs with the access token saved by sendLoginData under
        // "accessToken".
        if ("1".equals(flag)) {//登录
            header = commonHttp.buildCommonHeader(common.readData("accessToken"), data, context, "https://shop-api.example/selfsupermarket/user/resetPassword");
        }
        // Shown after the header is built, unlike the other methods which show it before building
        // the entity.
        LoadDialog.show(context);
        RetrofitUtil.getNetData("selfsupermarket/user/resetPassword", header, registerEntity).subscribe(
                new BaseObserver<String>() {

                    @Override
                    protected void onSuccess(String s, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        common.writeData("psw", password);
                        LoadDialog.dismiss();
                        // Closes both reset screens so the user returns to whatever screen was
                        // beneath them.
                        AppManager.finish(FastAndForgetActivity.class);
                        AppManager.finish(ChangePasswordActivity.class);//退出重置界面
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        LoadDialog.dismiss();
                        // These four codes open the login-timeout dialog after the toast; other
                        // codes only show the server message.
                        if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                            Util.LoginTimeOutDialog(context);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String type) throws Exception {
                        LoadDialog.dismiss();
                        if (type.equals("1")) {
                            ActivityUtils.toast(context, "网络不可用，请检查网络");
                        } else if (type.equals("2")) {
                            ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                        } else if (type.equals("3")) {
                            ActivityUtils.toast(context, "服务器异常，请稍后重试");
                        }
                    }
                });

    }

    /**
     * Checks the phone before the code, so with both missing the user is asked for the phone
     * first.
     */
    @Override
    public void checkVerifyCode(String verifyCode, final String phone) {
        if (phone.isEmpty()) {
            ActivityUtils.toast(context, "请输入手机号码");
            return;
        }
        if (phone.length() < 11) {
            ActivityUtils.toast(context, "手机号码必须11位");
            return;
        }
        if (!Util.isChinaPhoneLegal(phone)) {
            ActivityUtils.toast(context, "请输正确手机号");
            return;
        }

        if (verifyCode.isEmpty()) {
            ActivityUtils.toast(context, "请输入验证码");
            return;
        }
        if (verifyCode.length() < 6) {
            ActivityUtils.toast(context, "验证码必须为6位");
            return;
        }
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setPhone(phone);
        registerEntity.setVerifyCode(verifyCode);
        // The verify type is fixed to "02" here, so this method only checks codes of that type.
        registerEntity.setVerifyType("02");
        String data = GsonUtil.gsonString(registerEntity);
        Map<String, String> header = commonHttp.buildCommonHeader("", data, context, "https://shop-api.example/selfsupermarket/user/checkVerifyCode");
        RetrofitUtil.getNetData("selfsupermarket/user/checkVerifyCode", header, registerEntity).subscribe(
                new BaseObserver<String>() {

                    @Override
                    protected void onSuccess(String s, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        LoadDialog.dismiss();

                        // On success the reset screen opens with the phone as "uId"; "type"
                        // carries "0", the same value changePassword treats as the not-logged-in
                        // flag.
                        Intent intent = new Intent(context, ChangePasswordActivity.class);
                        intent.putExtra("title", "重置密码");
                        intent.putExtra("uId", phone);
                        intent.putExtra("type", "0");
                        context.startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        LoadDialog.dismiss();
                    }

                    // Same failure mapping as the other requests; the reset screen is not opened
                    // on any failure.
                    @Override
                    protected void onFailure(Throwable e, String type) throws Exception {
                        LoadDialog.dismiss();
                        if (type.equals("1")) {
                            ActivityUtils.toast(context, "网络不可用，请检查网络");
                        } else if (type.equals("2")) {
                            ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                        } else if (type.equals("3")) {
                            ActivityUtils.toast(context, "服务器异常，请稍后重试");
                        }
                    }
                });

    }

}
