/*
 * Turns the view's list requests into HTTP calls and routes each result back to the view. Each of
 * the three request methods builds a RegisterEntity body with the stored user ID and its own
 * filters, shows a loading dialog, and subscribes with headers built from the stored access token.
 * Success goes to getData, while a server error code or a transport failure goes to fail. Each
 * subscription is added to mCompositeDisposable, so unSubscribe cancels the ones still running.
 * The constructor hands itself to the view through setPresenter, so building it is what gives the
 * view its presenter.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene;

import android.content.Context;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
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

public class ScenePresent implements SceneContract.Present {

    private Context context;
    private SceneContract.View mView;
    /**
     * Source of the stored userId and accessToken read for every request.
     */
    private Common common;
    private CommonHttp commonHttp;
    private CompositeDisposable mCompositeDisposable;

    public ScenePresent(Context context, SceneContract.View mView) {
        this.context = context;
        this.mView = mView;
        common = new Common(context);
        commonHttp = new CommonHttp();
        this.mCompositeDisposable = new CompositeDisposable();
        // The view has no presenter until this call, so the presenter must be built before the
        // view issues requests.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Disposes every tracked request; unlike dispose, clear leaves the composite able to take
        // later ones.
        mCompositeDisposable.clear();
    }

    /**
     * Passed to doOnSubscribe so each request's Disposable is tracked for unSubscribe.
     */
    private Consumer<Disposable> addToComposite() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                mCompositeDisposable.add(d);
            }
        };
    }

    @Override
    public void setData(String url, String marketId, String marketStatus, String marketName, String organizationId, int pageNo) {
        // Shown before the request; every callback below dismisses it first.
        LoadDialog.show(context);
        RegisterEntity item = new RegisterEntity();
        item.setUserId(common.readData("userId"));
        item.setPageNo(pageNo);
        // Page size is fixed at 7; only pageNo changes between the fragment's calls.
        item.setPageSize(7);
        // Only non-null filters are set on the body; a null argument leaves that field as
        // RegisterEntity has it.
        if (marketStatus != null)
            item.setMarketStatus(marketStatus);
        if (marketId != null)
            item.setMarketId(marketId);
        if (organizationId != null)
            item.setOrganizationID(organizationId);
        if (marketName != null)
            item.setMarketName(marketName);
        // The header is built from the access token, the JSON form of this same body and the full
        // request URL, so every field must be set before this line.
        RetrofitUtil.getScene(url, commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(item), context, "https://api.example/" + url), item)
                .doOnSubscribe(addToComposite())
                .subscribe(new BaseObserver<SceneEntity>() {
                    @Override
                    protected void onSuccess(SceneEntity entity, String message) throws Exception {
                        LoadDialog.dismiss();
                        mView.getData(entity);
                    }

                    @Override
                    protected void onCodeError(String code, String message) throws Exception {
                        LoadDialog.dismiss();
                        ActivityUtils.toast(context, message);
                        // These four codes also open the login timeout dialog; the toast and fail
                        // happen for every code.
                        if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                            Util.LoginTimeOutDialog(context);
                        }
                        mView.fail();
                    }

                    @Override
                    protected void onFailure(Throwable e, String type) throws Exception {
                        LoadDialog.dismiss();
                        // fail runs before the toast; the type strings 1, 2 and 3 each pick a
                        // message, and any other type shows none.
                        mView.fail();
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

    @Override
    public void setShopDetailEquipmentListData(String url, String marketId) {
        // Same flow as setData, but with page size 5555, no page number set, and the market ID as
        // the only filter.
        LoadDialog.show(context);
        RegisterEntity item = new RegisterEntity();
        item.setUserId(common.readData("userId"));
        item.setPageSize(5555);
        if (marketId != null)
            item.setMarketId(marketId);
        RetrofitUtil.getScene(url, commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(item), context, "https://api.example/" + url), item)
                .doOnSubscribe(addToComposite())
                .subscribe(new BaseObserver<SceneEntity>() {
                    @Override
                    protected void onSuccess(SceneEntity entity, String message) throws Exception {
                        LoadDialog.dismiss();
                        // The result goes through the same getData as list pages, so the view
                        // handles it as a page.
                        mView.getData(entity);
                    }

                    @Override
                    protected void onCodeError(String code, String message) throws Exception {
                        LoadDialog.dismiss();
                        ActivityUtils.toast(context, message);
                        if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                            Util.LoginTimeOutDialog(context);
                        }
                        mView.fail();
                    }

                    @Override
                    protected void onFailure(Throwable e, String type) throws Exception {
                        LoadDialog.dismiss();
                        mView.fail();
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

    @Override
    public void setMapData(String url, String marketName) {
        LoadDialog.show(context);
        RegisterEntity item = new RegisterEntity();
        item.setUserId(common.readData("userId"));
        // Page size 9999 with no page number set; marketName is the only filter.
        item.setPageSize(9999);
        if (marketName!=null)
            item.setMarketName(marketName);
        RetrofitUtil.getScene(url, commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(item), context, "https://api.example/" + url), item)
                .doOnSubscribe(addToComposite())
                .subscribe(new BaseObserver<SceneEntity>() {
                    @Override
                    protected void onSuccess(SceneEntity entity, String message) throws Exception {
                        LoadDialog.dismiss();
                        // Delivered like a list page; in SceneFragment it would be stored, or
                        // build the adapter if none exists yet.
                        mView.getData(entity);
                    }

                    @Override
                    protected void onCodeError(String code, String message) throws Exception {
                        LoadDialog.dismiss();
                        ActivityUtils.toast(context, message);
                        if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                            Util.LoginTimeOutDialog(context);
                        }
                        mView.fail();
                    }

                    @Override
                    protected void onFailure(Throwable e, String type) throws Exception {
                        LoadDialog.dismiss();
                        mView.fail();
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
