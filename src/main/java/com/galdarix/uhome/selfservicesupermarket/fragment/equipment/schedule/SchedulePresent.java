/*
 * Drives the schedule screens for one device or a device group. Each request method fills a
 * RegisterEntity with the stored userId, shows a loading dialog, and posts the entity through
 * RetrofitUtil and CommonServer with headers from CommonHttp.buildCommonHeader. Requests run on
 * the io scheduler and their callbacks on the Android main thread, where every callback dismisses
 * the dialog and then pushes data into the view or shows a toast. Several successful writes chain
 * into a read, such as saving a rule and then fetching it, or deleting one and then reloading a
 * list, so one user action can make two requests. Every subscription is added to one
 * CompositeDisposable, which unSubscribe clears.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.base.CommonServer;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleGroupBean;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Implements the contract's Present role for two kinds of view; which constructor is used decides
 * whether the group-only calls have a view to report to.
 */
public class SchedulePresent implements ScheduleContract.Present {

    /**
     * Receives rule lists, single rules and new rule ids; both constructors set it, and the group
     * constructor sets it to the same object as mGroupView.
     */
    private ScheduleContract.View mView;
    /**
     * Stays null when the first constructor is used, so getScheduleByGroupId, and the
     * saveSchedules and deleteGroupTiming paths that chain into it, need the group constructor.
     */
    private ScheduleContract.GroupView mGroupView;
    /**
     * Used for the loading dialog, toasts, the login-timeout dialog and header building;
     * saveAndDeleteTiming also casts it to Activity to finish the screen.
     */
    private Context context;
    /**
     * Source of the stored userId and accessToken, read again before each request.
     */
    private Common common;
    private CommonHttp commonHttp;
    /**
     * Holds each request's Disposable, added by track() at the moment the request is subscribed.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * 普通定时
     * @param context
     * @param view
     */
    public SchedulePresent(Context context, ScheduleContract.View view) {
        this.context = context;
        this.mView = view;
        common = new Common(context);
        commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        // setPresenter runs last, so the view receives a presenter whose fields are all
        // initialised.
        mView.setPresenter(this);
    }

    /**
     * 组定时
     * @param context
     * @param view
     */
    public SchedulePresent(Context context, ScheduleContract.GroupView view) {
        this.context = context;
        this.mGroupView = view;
        // The cast requires the group view object to also implement ScheduleContract.View;
        // otherwise a ClassCastException is thrown here, before setPresenter and before any
        // request.
        this.mView = (ScheduleContract.View) view;
        common = new Common(context);
        commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        mGroupView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // This clears the container of disposables. Subscriptions made in this class are added
        // to it, so in-flight requests are cancelled on unSubscribe.
        mCompositeDisposable.clear();
    }

    /**
     * Returns a callback for doOnSubscribe that registers the new subscription's Disposable, so a
     * request started before unSubscribe is cancelled by it; each call makes a new instance that
     * holds no state of its own.
     */
    private Consumer<Disposable> track() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                mCompositeDisposable.add(d);
            }
        };
    }

    @Override
    public void save(String deviceId, String id, String name, String begin, String end, String repeat, final String opt, final boolean tag) {
        // Builds the body for a single-device rule save; deviceId, id, repeat (as type) and opt
        // are always set, while name, begin and end are set only when they are not empty.
        RegisterEntity params = new RegisterEntity();
        params.setDeviceId(deviceId);
        params.setId(id);
        // name.equals requires a non-null name, unlike the begin and end checks below; an empty
        // name leaves the field unset.
        if (!name.equals("")) {
            params.setName(name);
        }
        // The constant-first form tolerates null: a null begin passes the check and
        // setBeginDate(null) is called, while "" leaves the field unset. The same holds for end
        // below.
        if (!"".equals(begin)) {
            params.setBeginDate(begin);
        }
        if (!"".equals(end)) {
            params.setEndDate(end);
        }
        params.setType(repeat);
        params.setOpt(opt);
        params.setUserId(common.readData("userId"));

        // Shown before the request starts; every callback below dismisses it, so the dialog closes
        // on success, on a server error code and on failure alike.
        LoadDialog.show(context);

        BaseObserver<String> observer = new BaseObserver<String>() {

            @Override
            protected void onSuccess(String result,String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // opt is captured from the parameter and must be non-null here; for any other
                // value of opt the save ends with the toast.
                if(opt.equals("0")) {
                    // With tag true the new id goes straight to the view; with tag false the saved
                    // rule is fetched again through getRuleDetailById, which opens a second
                    // loading dialog and ends in mView.setRuleDetail.
                    if (tag) {
                        mView.setRuleId(result);
                    } else {
                        getRuleDetailById("selfsupermarket/schedule/getRuleById",result);
                    }
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // For these four codes a login-timeout dialog follows the toast; any other code
                // only shows the message.
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                // isNetWorkError values "1", "2" and "3" map to toasts for no network, a timeout
                // and a server error; any other value closes the dialog with no message.
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        // The headers are computed from the access token, the JSON of params at this moment and
        // the full address, so params must be fully filled before this line; the request itself is
        // given the relative path.
        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/selfsupermarket/schedule/saveRule");
        // Work runs on the io scheduler and callbacks on the main thread, which the toasts and
        // view calls need; doOnSubscribe(track()) registers the request as it starts so
        // unSubscribe can cancel it.
        RetrofitUtil.getInstance().create(CommonServer.class).getNetData("selfsupermarket/schedule/saveRule", headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }

    @Override
    public void saveAndDeleteTiming(final RegisterEntity params, String url) {
        // A url not starting with "http" is taken as relative and prefixed; for example
        // "selfsupermarket/schedule/deleteRule" becomes the full deleteRule address, which then
        // selects the list-reload branch in onSuccess. A url already starting with "http" is used
        // unchanged.
        if (!url.startsWith("http")) {
            url = "https://service.example/" + url;
        }

        // Overwrites any userId on the caller's params object, which is changed in place and read
        // again in onSuccess.
        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        // A final copy is needed because the anonymous observer reads the address and url was
        // reassigned above.
        final String postUrl = url;
        BaseObserver<String> observer = new BaseObserver<String>() {

            @Override
            protected void onSuccess(String result,String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // The follow-up is chosen by suffix: deleteRule reloads the device's list for
                // params.getDeviceId(), saveTiming closes the screen, which requires context to be
                // an Activity, and the last branch matches only when the address ends with the
                // full deleteRuleByGroup address and then calls getGroupSchedule. Any other
                // address ends with the toast.
                if(postUrl.endsWith("selfsupermarket/schedule/deleteRule")){
                    getRuleDetailList(params.getDeviceId());
                }else if(postUrl.endsWith("selfsupermarket/schedule/saveTiming")){
                    ((Activity)context).finish();
                }else if(postUrl.endsWith("https://service.example/selfsupermarket/schedule/deleteRuleByGroup")){
                    getGroupSchedule();
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        // Unlike most methods here, the same possibly prefixed url feeds both the headers and the
        // request.
        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,url);
        RetrofitUtil.getInstance().create(CommonServer.class).getNetData(url, headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }

    /**
     * Posts the caller's params to the deleteRule address, which saveAndDeleteTiming can also
     * reach, but on success reloads the group detail for params.getGroupId() instead of a device
     * list, so params needs the group id set.
     */
    @Override
    public void deleteGroupTiming(final RegisterEntity params) {

        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        BaseObserver<String> observer = new BaseObserver<String>() {

            @Override
            protected void onSuccess(String result,String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // Chains into getScheduleByGroupId, which needs mGroupView and shows a second
                // loading dialog after this one is dismissed.
                getScheduleByGroupId(params.getGroupId());
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/selfsupermarket/schedule/deleteRule");
        RetrofitUtil.getInstance().create(CommonServer.class).getNetData("https://service.example/selfsupermarket/schedule/deleteRule", headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }

    @Override
    public void getRuleDetailList(String deviceId) {
        // A null or empty deviceId returns at once, with no dialog and no request, so the reload
        // after a deleteRule call in saveAndDeleteTiming does nothing further for params without a
        // deviceId.
        if(TextUtils.isEmpty(deviceId)){
            return;
        }
        RegisterEntity params = new RegisterEntity();
        params.setDeviceId(deviceId);
        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        BaseObserver<List<ScheduleBean>> observer = new BaseObserver<List<ScheduleBean>>() {

            @Override
            protected void onSuccess(List<ScheduleBean> result,String msg) throws Exception {
                // The list is passed to the view unchanged, and the dialog closes after the view
                // has been updated.
                mView.setRuleDetailList(result);
                LoadDialog.dismiss();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/selfsupermarket/schedule/getList");
        // The headers use the full getList address while the request gets the relative path, the
        // same split as in save.
        RetrofitUtil.getInstance().create(CommonServer.class).getRuleDetailList("selfsupermarket/schedule/getList", headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }

    @Override
    public void getRuleDetailById(String url, String id) {

        // Only id and userId are sent; url is expected as a path relative to the base, because it
        // is prefixed for the header but passed unprefixed to RetrofitUtil.getRuleDetailById.
        RegisterEntity params = new RegisterEntity();
        params.setId(id);
        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        BaseObserver<ScheduleBean> observer = new BaseObserver<ScheduleBean>() {

            @Override
            protected void onSuccess(ScheduleBean result, String msg) throws Exception {
                LoadDialog.dismiss();
                // Delivers the single rule; in save with tag false, this is where the save flow
                // ends.
                mView.setRuleDetail(result);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/" + url);
        RetrofitUtil.getRuleDetailById(url, headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }

    @Override
    public void getGroupSchedule() {
        // Sends only the userId, with no device or group id; the reply goes to the same
        // setRuleDetailList view method that getRuleDetailList uses.
        RegisterEntity params = new RegisterEntity();
        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        BaseObserver<List<ScheduleBean>> observer = new BaseObserver<List<ScheduleBean>>() {

            @Override
            protected void onSuccess(List<ScheduleBean> result, String msg) throws Exception {
                mView.setRuleDetailList(result);
                LoadDialog.dismiss();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/selfsupermarket/schedule/getAllList");
        RetrofitUtil.getInstance().create(CommonServer.class).getRuleDetailList("https://service.example/selfsupermarket/schedule/getAllList", headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }
    @Override
    public void saveSchedules(String deviceId,String groupId,String name, String begin, String end, String repeat,final String opt, final boolean tag) {
        // Mirrors save but carries groupId instead of id and posts to batchSaveRule; the same
        // empty-string and null handling applies to name, begin and end.
        RegisterEntity params = new RegisterEntity();
        params.setDeviceId(deviceId);
        params.setGroupId(groupId);
        if (!name.equals("")) {
            params.setName(name);
        }
        if (!"".equals(begin)) {
            params.setBeginDate(begin);
        }
        if (!"".equals(end)) {
            params.setEndDate(end);
        }
        params.setType(repeat);
        params.setOpt(opt);
        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        BaseObserver<String> observer = new BaseObserver<String>() {

            @Override
            protected void onSuccess(String result,String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // When opt is "0" and tag is false, result is treated as a group id and that
                // group's detail is fetched, which needs the group constructor.
                if(opt.equals("0")) {
                    if (tag) {
                        mView.setRuleId(result);
                    } else {
                        getScheduleByGroupId(result);
                    }
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/selfsupermarket/schedule/batchSaveRule");
        // The absolute address is passed to getNetData here, while save passes a relative path for
        // the same kind of call.
        RetrofitUtil.getInstance().create(CommonServer.class).getNetData("https://service.example/selfsupermarket/schedule/batchSaveRule", headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }

    @Override
    public void getScheduleByGroupId(String id) {

        // Requests one group's schedule by groupId; unlike getRuleDetailList, the id is not
        // checked for being empty before the request.
        RegisterEntity params = new RegisterEntity();
        params.setGroupId(id);
        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        BaseObserver<ScheduleGroupBean> observer = new BaseObserver<ScheduleGroupBean>() {

            @Override
            protected void onSuccess(ScheduleGroupBean result,String msg) throws Exception {
                // The reply is a single ScheduleGroupBean rather than a list, goes to mGroupView
                // through setScheduleGroupData, and the dialog closes afterwards.
                mGroupView.setScheduleGroupData(result);
                LoadDialog.dismiss();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/selfsupermarket/schedule/getRuleByGroup");
        RetrofitUtil.getInstance().create(CommonServer.class).getScheduleGroupDetailById("https://service.example/selfsupermarket/schedule/getRuleByGroup", headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }

    @Override
    public void bindScheduleDevs(String deviceId, String groupId) {


        // Posts the device and group pair to deviceBind; on success there is no follow-up request
        // and no view update, only the toast.
        RegisterEntity params = new RegisterEntity();
        params.setDeviceId(deviceId);
        params.setGroupId(groupId);
        params.setUserId(common.readData("userId"));

        LoadDialog.show(context);

        BaseObserver<String> observer = new BaseObserver<String>() {

            @Override
            protected void onSuccess(String result,String msg) throws Exception {

                LoadDialog.dismiss();

                ActivityUtils.toast(context, msg);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if(code.equals("D00003")||code.equals("D00004")||code.equals("D00016")||code.equals("D00017")){
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (isNetWorkError.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (isNetWorkError.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        };

        // Both the headers and the request use the full deviceBind address.
        Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(params),context,"https://service.example/selfsupermarket/schedule/deviceBind");
        RetrofitUtil.getInstance().create(CommonServer.class).getNetData("https://service.example/selfsupermarket/schedule/deviceBind", headers, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(track()).subscribe(observer);
    }
}
