/*
 * Runs the personal center's three network calls and reports results through the view and toasts.
 * Each call reads the stored user id and access token, builds a RegisterEntity as request body,
 * builds a header from the token, that body's JSON and the endpoint URL, then subscribes with a
 * BaseObserver whose success, code-error and failure branches close the shared LoadDialog. Every
 * subscription is added to one CompositeDisposable so unSubscribe can cancel requests still
 * pending; subscribe only reloads the profile. The constructor registers itself with the view, so
 * building a MyPresent is what wires the fragment to it.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my;

import android.app.Activity;
import android.content.Context;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MyEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * @description:我的presenter
 */
public class MyPresent implements MyContract.Present {

    private MyContract.View mMyView;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Passed to doOnSubscribe on every request so each Disposable lands in mCompositeDisposable as
     * soon as the call starts; it relies on the composite having been created in the constructor.
     */
    private final Consumer<Disposable> mAddDisposable = new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
            mCompositeDisposable.add(disposable);
        }
    };
    /**
     * Used for the dialog, toasts and stored values; sendMail's success branch casts it to
     * Activity, so it must be an Activity when that method is used.
     */
    private Context context;
    private Common common;
    private CommonHttp commonHttp;

    public MyPresent(MyContract.View myView, Context context) {
        this.mMyView = myView;
        this.context = context;
        common = new Common(context);
        commonHttp = new CommonHttp();
        // Created before setPresenter so the container exists by the time the view can trigger
        // subscribe.
        mCompositeDisposable = new CompositeDisposable();
        mMyView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        setMyData();
    }

    @Override
    public void unSubscribe() {
        // clear disposes the pending requests but keeps the composite usable, so a later subscribe
        // can add new ones.
        mCompositeDisposable.clear();
    }

    @Override
    public void setMyData() {
        // The dialog opened here is closed in every observer branch; a branch that returned
        // without dismiss would leave it on screen.
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        // The header gets the JSON of the same entity passed as body, serialised after its fields
        // are set, so it matches what is sent.
        Map<String, String> header = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil
                .gsonString(registerEntity), context, "https://uhome.example/selfsupermarket/user/getUserInfo");
        RetrofitUtil.getMyData(header, registerEntity)
                .doOnSubscribe(mAddDisposable)
                .subscribe(new BaseObserver<MyEntity>() {
                    @Override
                    protected void onSuccess(MyEntity data, String des) throws Exception {
                        mMyView.getMyData(data);
                        LoadDialog.dismiss();
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        LoadDialog.dismiss();
                        // These four codes additionally open the login-timeout dialog after the
                        // server message is shown; any other code only shows the message.
                        if (code.equals("D00003") || code.equals("D00004")
                                || code.equals("D00016") || code.equals("D00017")) {
                            Util.LoginTimeOutDialog(context);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String s) throws Exception {
                        LoadDialog.dismiss();
                        // The failure category arrives as a string: "1" network unavailable, "2"
                        // timeout, "3" server error; any other value only closes the dialog with
                        // no toast.
                        if (s.equals("1")) {
                            ActivityUtils.toast(context, "网络不可用，请检查网络");
                        } else if (s.equals("2")) {
                            ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                        } else if (s.equals("3")) {
                            ActivityUtils.toast(context, "服务器异常，请稍后重试");
                        }
                    }
                });
    }

    @Override
    public void sendMail(String expressNum, final String mail) {
        // mail is the mail address and must not be null. Checks run in order:
        // empty, then format, then length over 30. Each returns before the dialog opens, so a
        // well-formed 31-character address is still rejected.
        if (mail.isEmpty()) {
            ActivityUtils.toast(context, "请输入邮箱!");
            return;
        } else if (!Util.isEmail(mail)) {
            ActivityUtils.toast(context, "请输入正确的邮箱!");
            return;
        } else if (mail.length() > 30) {
            ActivityUtils.toast(context, "邮箱不能超过30个字段!");
            return;
        }
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        // The body carries the stored user id and photo alongside the new mail address.
        registerEntity.setPhoto(common.readData("photo"));
        registerEntity.setMail(mail);
        Map<String, String> header = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil
                .gsonString(registerEntity), context, "https://uhome.example/selfsupermarket/user/modifyUserInfo");
        RetrofitUtil.getNetData("selfsupermarket/user/modifyUserInfo", header, registerEntity)
                .doOnSubscribe(mAddDisposable)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data, String des) throws Exception {
                        // On success the server's description is shown, then the dialog closes and
                        // the hosting activity finishes.
                        ActivityUtils.toast(context, des);
                        LoadDialog.dismiss();
                        ((Activity) context).finish();
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        ActivityUtils.toast(context, msg);
                        LoadDialog.dismiss();
                        if (code.equals("D00003") || code.equals("D00004")
                                || code.equals("D00016") || code.equals("D00017")) {
                            Util.LoginTimeOutDialog(context);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String s) throws Exception {
                        LoadDialog.dismiss();
                        if (s.equals("1")) {
                            ActivityUtils.toast(context, "网络不可用，请检查网络");
                        } else if (s.equals("2")) {
                            ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                        } else if (s.equals("3")) {
                            ActivityUtils.toast(context, "服务器异常，请稍后重试");
                        }
                    }
                });

    }

    @Override
    public void setIsHaveShop() {
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        // Only the first page of markets is requested; one market on that page is enough to pass
        // the check.
        registerEntity.setPageNo(1);
        Map<String, String> header = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil
                .gsonString(registerEntity), context, "https://uhome.example/selfsupermarket/market/getMarketList");
        RetrofitUtil.getScene("selfsupermarket/market/getMarketList", header, registerEntity)
                .doOnSubscribe(mAddDisposable)
                .subscribe(new BaseObserver<SceneEntity>() {

                    @Override
                    protected void onSuccess(SceneEntity data, String des) throws Exception {
                        LoadDialog.dismiss();
                        // An empty list tells the user no device can be added; a non-empty list
                        // only closes the dialog.
                        if (data.getMarketList().size() == 0) {
                            ActivityUtils.toast(context, "您还没有任何商铺，不能添加设备");
                        }
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // Unlike the other two calls, a code error here shows no server message;
                        // only the four login codes produce a visible response, the timeout
                        // dialog.
                        LoadDialog.dismiss();
                        if (code.equals("D00003") || code.equals("D00004")
                                || code.equals("D00016") || code.equals("D00017")) {
                            Util.LoginTimeOutDialog(context);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String s) throws Exception {
                        LoadDialog.dismiss();
                        if (s.equals("1")) {
                            ActivityUtils.toast(context, "网络不可用，请检查网络");
                        } else if (s.equals("2")) {
                            ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                        } else if (s.equals("3")) {
                            ActivityUtils.toast(context, "服务器异常，请稍后重试");
                        }
                    }
                });
    }

}
