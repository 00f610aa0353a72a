/*
 * Presenter for registration: it checks form input locally, toasts the first failing rule, and
 * only then calls the backend through RetrofitUtil with headers built by CommonHttp. A successful
 * code request starts a 60-step countdown that locks the send button. A successful registration
 * saves the phone number and restarts the task at LoginActivity. The code request and countdown
 * subscriptions are collected in one CompositeDisposable that unSubscribe clears, and every
 * network result path dismisses the loading dialog shown before the request.
 */
package com.galdarix.uhome.selfservicesupermarket.login.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.RxCountDown;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 *    注册申请业务处理类
 */
public class RegisterPresent implements RegisterContract.Present {

    /**
     * This must be an Activity when registration succeeds, because the success path casts it in
     * order to finish the screen.
     */
    private Context context;
    private RegisterContract.View mView;
    private CommonHttp commonHttp;
    /**
     * Holds the code request and countdown subscriptions so unSubscribe can dispose them together.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Used to persist the registered phone number through writeData.
     */
    private Common common = null;

    public RegisterPresent(Context context, RegisterContract.View view) {
        this.context = context;
        this.mView = view;
        common = new Common(context);
        commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        // Registering here is what links the view to this presenter, so callers need not keep
        // their own reference.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear disposes every held subscription, stopping a running countdown, and leaves the
        // container usable for later requests.
        mCompositeDisposable.clear();
    }

    @Override
    public void sendVerificationCode(final String tel, final TextView mTextView) {
        // Checks run in order and stop at the first failure: empty, shorter than 11 characters,
        // then Util.isChinaPhoneLegal. A 12-character entry passes the length check and is left to
        // that method.
        if(tel.isEmpty()){
            ActivityUtils.toast(context,"请输入手机号");
            return;
        }

        if(tel.length() < 11){
            ActivityUtils.toast(context,"手机号码必须11位");
            return;
        }

        if(!Util.isChinaPhoneLegal(tel)){
            ActivityUtils.toast(context,"请输正确手机号");
            return;
        }

        LoadDialog.show(context);

        // Only the phone and verify type are set for a code request; registration reuses the same
        // type value.
        RegisterEntity param = new RegisterEntity();
        param.setPhone(tel);
        param.setVerifyType("03");
        // The JSON body and the full endpoint address feed the header builder, while RetrofitUtil
        // requests the relative path.
        String strGson = GsonUtil.gsonString(param);
        String reqUrl = "selfsupermarket/user/sendVerifyCode";
        String method = "https://shop.example/selfsupermarket/user/sendVerifyCode";
        String authorization = "";
        Map<String, String> header = CommonHttp.buildCommonHeader(
                authorization, strGson, context, method);
        // doOnSubscribe adds the request's disposable before the request runs, so unSubscribe can
        // cancel it while it is in flight.
        RetrofitUtil.getNetData(reqUrl, header, param).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                mCompositeDisposable.add(d);
            }
        }).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String data, String desc) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context,"验证码已成功发送");
                // The countdown starts only after the server accepts. Each emitted value disables
                // and greys the button and shows the remaining count, and completion re-enables it
                // in blue with the resend label.
                RxCountDown.countDown(60).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { mCompositeDisposable.add(d); }
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        mTextView.setEnabled(false);
                        mTextView.setClickable(false);
                        mTextView.setTextColor(
                                ContextCompat.getColor(context, R.color.gray));
                        mTextView.setText("再次发送("+integer+")");

                    }
                    @Override
                    public void onError(@NonNull Throwable t) { }
                    @Override
                    public void onComplete() {
                        mTextView.setEnabled(true);
                        mTextView.setClickable(true);
                        mTextView.setTextColor(
                                ContextCompat.getColor(context, R.color.text_blue));
                        mTextView.setText("重新发送");
                    }
                });
            }
            @Override
            protected void onCodeError(String code, String desc) throws Exception {
                // desc is the server's message and is shown as-is.
                ActivityUtils.toast(context, desc);
                LoadDialog.dismiss();
            }
            @Override
            protected void onFailure(Throwable e, String code) throws Exception {
                LoadDialog.dismiss();
                // Failure codes "1", "2" and "3" select the network-unavailable, timeout and
                // server-error messages; any other code only closes the dialog.
                if(code.equals("1")){
                    ActivityUtils.toast(context,"网络不可用，请检查网络");
                }else if(code.equals("2")){
                    ActivityUtils.toast(context,"网络请求超时，请稍后重试");
                }else if(code.equals("3")){
                    ActivityUtils.toast(context,"服务器异常，请稍后重试");
                }
            }
        });
    }

    @Override
    public void sendRegisterData(final String username, String password, String rePassword, String code) {
        // The username checks match sendVerificationCode; the password and code checks follow, and
        // each returns after one toast.
        if(username.isEmpty()){
            ActivityUtils.toast(context,"请输入手机号");
            return;
        }
        if(username.length() < 11){
            ActivityUtils.toast(context,"手机号码必须11位");
            return;
        }

        if(!Util.isChinaPhoneLegal(username)){
            ActivityUtils.toast(context,"请输正确手机号");
            return;
        }
        if(password.isEmpty()){
            ActivityUtils.toast(context,"请输入账户密码");
            return;
        }
        // Length must be 8 to 20 inclusive: 7 characters are rejected, 20 accepted and 21
        // rejected.
        if(password.length() < 8){
            ActivityUtils.toast(context,"密码不能少于8位");
            return;
        }
        if(password.length() > 20){
            ActivityUtils.toast(context,"密码不能大于20位");
            return;
        }
        // Equality is checked before the character rule, so a mismatch is reported even if both
        // entries would also fail that rule.
        if(!password.equals(rePassword)){
            ActivityUtils.toast(context,"两次密码填写不一致");
            return;
        }
        // Util.isRegexPassword decides the character rule; the toast describes it as requiring
        // upper and lower case letters and digits.
        if(!Util.isRegexPassword(password)){
            ActivityUtils.toast(context,"密码必须包含大小写字母和数字");
            return;
        }
        if(code.isEmpty()){
            ActivityUtils.toast(context,"请输入验证码");
            return;
        }
        // Only a lower bound is enforced: 5 characters are rejected, while 7 would pass here.
        if(code.length() < 6){
            ActivityUtils.toast(context,"验证码必须为6位");
            return;
        }
        LoadDialog.show(context);
        RegisterEntity param = new RegisterEntity();
        param.setUsername(username);
        param.setPassword(password);
        param.setRePassword(rePassword);
        param.setVerifyCode(code);
        param.setVerifyType("03");
        String strGson = GsonUtil.gsonString(param);
        String reqUrl = "selfsupermarket/user/register";
        String authorization = "";
        String method = "https://shop.example/selfsupermarket/user/register";
        Map<String, String> header = CommonHttp.buildCommonHeader(
                authorization, strGson, context, method);
        // getUserData parses the response as RegisterEntity, but the success path does not read
        // the returned object.
        RetrofitUtil.getUserData(reqUrl, header, param).subscribe(new BaseObserver<RegisterEntity>() {
            @Override
            protected void onSuccess(RegisterEntity data, String desc) throws Exception {
                LoadDialog.dismiss();
                // Stores the phone number under the key "name" through Common before leaving the
                // screen.
                common.writeData("name",username);
                ActivityUtils.toast(context,"注册成功");
                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK combined with NEW_TASK clears every activity in the current task, so
                // Back from the login screen does not return to registration.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
            @Override
            protected void onCodeError(String code, String desc) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context,desc);

            }
            @Override
            protected void onFailure(Throwable e, String code) throws Exception {
                LoadDialog.dismiss();
                // Same failure-code mapping as the verification code request.
                if(code.equals("1")){
                    ActivityUtils.toast(context,"网络不可用，请检查网络");
                }else if(code.equals("2")){
                    ActivityUtils.toast(context,"网络请求超时，请稍后重试");
                }else if(code.equals("3")){
                    ActivityUtils.toast(context,"服务器异常，请稍后重试");
                }
            }
        });
    }
}
