/*
 * Fetches the child organizations of a parent id for the stored user and passes them back to the
 * view. Each request shows a loading dialog, and every one of the three outcomes dismisses it. The
 * caller's tag is sent back unchanged, so the view can tell which level a response belongs to.
 * Subscriptions are gathered in a CompositeDisposable, so unSubscribe can cancel requests still in
 * flight. The constructor registers itself on the view.
 */
package com.galdarix.uhome.selfservicesupermarket.organization;

import android.content.Context;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.organization.bean.OrganizationBean;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OrganizationPresent implements OrganizationContract.Present {

    private OrganizationContract.View mView;

    private CompositeDisposable mCompositeDisposable;

    private Common common;
    private CommonHttp commonHttp;

    private Context context;

    public OrganizationPresent(Context context, OrganizationContract.View view) {
        this.context = context;
        this.mView = view;
        common = new Common(context);
        commonHttp = new CommonHttp();

        mCompositeDisposable = new CompositeDisposable();
        // Runs last, after every field is set, so the view can call organization as soon as it
        // receives the presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() disposes the pending requests, so their callbacks no longer reach the view, and
        // it leaves the container usable for later requests.
        mCompositeDisposable.clear();
    }

    @Override
    public void organization(String id, final int tag) {
        LoadDialog.show(context);
        final RegisterEntity entity = new RegisterEntity();
        // userId is read from stored data on every call, so a change of login is picked up without
        // rebuilding the presenter.
        entity.setUserId(common.readData("userId"));
        entity.setParentId(id);

        // The header is built from the stored access token and the JSON form of the same entity
        // that is sent as the body, so both describe one payload.
        RetrofitUtil.getOrganizationData(CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(entity), context, "https://shop.example/selfsupermarket/market/getOrgList"), entity).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Registers each request as it starts so that unSubscribe can cancel it.
                mCompositeDisposable.add(disposable);
            }
        }).subscribe(new BaseObserver<OrganizationBean>() {
            @Override
            protected void onSuccess(OrganizationBean bean, String message) throws Exception {
                LoadDialog.dismiss();
                // The tag comes from the final parameter captured by this callback, so concurrent
                // requests each report their own level.
                mView.showOrganizationData(bean, tag);
            }

            @Override
            protected void onCodeError(String code, String message) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, message);
                // Only these four codes also open the login-timeout dialog; any other code just
                // shows the server message.
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016")|| code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String type) throws Exception {
                LoadDialog.dismiss();
                // Failure types "1", "2" and "3" each show their own toast; any other type only
                // closes the loading dialog and shows nothing.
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
