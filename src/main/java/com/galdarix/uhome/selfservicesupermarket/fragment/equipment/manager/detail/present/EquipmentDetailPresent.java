/*
 * Turns equipment-detail screen actions into signed HTTP calls and reports their outcomes to the
 * user. Every request method fills a RegisterEntity with the stored registration id plus its own
 * fields, builds headers from the stored access token, the entity's JSON and the endpoint URL,
 * then subscribes a BaseObserver whose three callbacks handle success, a server error code, or a
 * transport failure. Each subscription is recorded in a shared CompositeDisposable through
 * track(), so unSubscribe() can cancel requests still in flight. Only the detail lookup passes
 * data to the view; the other calls report through toasts and the loading dialog.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present;

import android.content.Context;
import android.util.Log;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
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
 * 设备详情中间接口
 */
public class EquipmentDetailPresent implements EquipmentDetailContract.Present {
    /**
     * Holds the Disposable of every request started here; it is filled by track() and emptied by
     * unSubscribe().
     */
    private CompositeDisposable mCompositeDisposable;
    private Context context;
    private EquipmentDetailContract.View mView;
    private Common common;
    private CommonHttp commonHttp;

    public EquipmentDetailPresent(Context context, EquipmentDetailContract.View view) {
        this.context = context;
        this.mView = view;
        common = new Common(context);
        commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        // Hands this presenter to the view last, so the fields above are already set before the
        // view can use it.
        view.setPresenter(this);
    }

    /**
     * 根据注册设备详情
     */
    @Override
    public void setEquipmentDetail(String deviceId) {
        // The body carries the stored user and registration ids with the requested device; the
        // same object is serialized into the header and also passed as the request body.
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setDeviceId(deviceId);
        registerEntity.setRegisterId(common.readData("registerId"));
        // Headers are computed from the access token, the body's JSON and the full endpoint URL,
        // so a field set on the entity after this line would not be reflected in them.
        Map<String, String> map = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://service.example/selfsupermarket/device/getDevice");
        // doOnSubscribe(track()) adds the subscription to the shared container as the request
        // starts, which lets unSubscribe() cancel it.
        RetrofitUtil.getEquipmentDetail(map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<DetailEntity>() {
            @Override
            protected void onSuccess(DetailEntity detailEntity, String msg) throws Exception {
                LoadDialog.dismiss();
                // The only callback in this class that delivers data to the view.
                mView.getEquipment(detailEntity);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                // Codes are matched in order: G20301 gets a fixed lookup-failed message, the four
                // D-codes open the login-timeout dialog instead of a toast, and any other code
                // shows the server's message.
                if (code.equals("G20301")) {
                    ActivityUtils.toast(context, "设备信息查询失败");
                } else if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                } else {
                    ActivityUtils.toast(context, msg);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                // The failure message is a category: "1" no network, "2" timeout, "3" server
                // error; any other value shows nothing, and only the dialog is closed.
                if (msg.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });

    }




    /**
     * 根据设备开关
     */
    @Override
    public void setOffIsOnLine(String path, String deviceId, String power) {
        // The switch request carries the power state, registration id and device but, unlike the
        // other requests, no user id.
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setPowerOn(power);
        registerEntity.setRegisterId(common.readData("registerId"));
        registerEntity.setDeviceId(deviceId);

        Map<String, String> map = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://service.example/" + path);
        // The dialog opens before subscribing and all three callbacks below dismiss it, so a
        // request that completes by any route closes it.
        LoadDialog.show(context);
        RetrofitUtil.getNetData(path, map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s, String msg) throws Exception {
                ActivityUtils.toast(context, msg);
                LoadDialog.dismiss();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // Here the server message is toasted first and, for the four D-codes, the
                // login-timeout dialog is shown as well.
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                if (msg.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });

    }

    /**
     * 是否刷新注册信息
     */
    @Override
    public void setRegister(String path, String deviceId) {
        // Same body as the detail lookup but posted to a caller-chosen path; it runs silently,
        // with no loading dialog and nothing done on success.
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setDeviceId(deviceId);
        registerEntity.setRegisterId(common.readData("registerId"));
        Map<String, String> map = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://service.example/" + path);
        RetrofitUtil.getNetData(path, map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s, String msg) throws Exception {

            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                // Error codes are only logged, except the four D-codes, which still open the
                // login-timeout dialog.
                Log.e("onCodeError--->" , code + "<----msg--->" + msg);
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                if (msg.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * 设备控制指令
     */
    @Override
    public void setDevOperate(String deviceId, ControlBean controlBean) {
        // Defaults to showing the success toast.
        setDevOperate(deviceId,controlBean,true);
    }

    /**
     * 设备控制指令
     * @param isShowToast 是否显示请求信息
     */
    @Override
    public void setDevOperate(String deviceId, ControlBean controlBean,final boolean isShowToast) {
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setDeviceId(deviceId);
        // The ControlBean is attached as the entity's status, so its contents become part of both
        // the body and the header JSON.
        registerEntity.setStatus(controlBean);
        registerEntity.setRegisterId(common.readData("registerId"));

        Map<String, String> map = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://service.example/selfsupermarket/device/setDevOperate");
        LoadDialog.show(context);
        RetrofitUtil.getNetData("selfsupermarket/device/setDevOperate", map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s, String msg) throws Exception {
                // The flag hides only the success message; server errors and failures are toasted
                // regardless.
                if (isShowToast){
                    ActivityUtils.toast(context, msg);
                }
                LoadDialog.dismiss();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                if (msg.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * 批量设备控制
     */
    @Override
    public void setBatchDevOpt(String deviceIds, ControlBean controlBean,String type) {
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        // deviceIds is set as one string through setDeviceIds rather than the single device id
        // used elsewhere; type is forwarded unchanged.
        registerEntity.setDeviceIds(deviceIds);
        registerEntity.setType(type);
        registerEntity.setStatus(controlBean);
        registerEntity.setRegisterId(common.readData("registerId"));
        Map<String, String> map = CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://service.example/selfsupermarket/device/setBatchDevOperate");
        LoadDialog.show(context);
        RetrofitUtil.getNetData("https://service.example/selfsupermarket/device/setBatchDevOperate", map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s, String msg) throws Exception {
                ActivityUtils.toast(context, msg);
                LoadDialog.dismiss();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                if (msg.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });

    }

    /**
     * Builds the doOnSubscribe hook used by every request method; a new Consumer is made per call,
     * but all of them add to the same container.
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
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear() disposes every tracked request but keeps the container usable, so requests
        // started afterwards are still tracked and can be cancelled again.
        mCompositeDisposable.clear();
    }
}
