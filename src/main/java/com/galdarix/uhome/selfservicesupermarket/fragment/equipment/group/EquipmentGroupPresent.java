/*
 * Presenter for the group device screen. setEquipmentGroupList loads the user's devices,
 * optionally limited to one organization ID, and passes them to mView.getEquipmentGroupList. The
 * two power methods turn an int command into the powerOn and type fields and post deviceIds to the
 * same group-operation endpoint. The batch form reports success through mView.setResult. The
 * single-device form waits 2000 ms on a main-thread Handler and then reloads the list for the same
 * group. Every request shows the load dialog, and each callback path closes it.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

/**
 * 分组管理列表
 * 1.根据分组ID的查询设备
 * 2.控制设备开关
 */

public class EquipmentGroupPresent implements EquipmentGroupContract.Present {
    /**
     * Receives the group list and batch results; it is set once in the constructor.
     */
    private EquipmentGroupContract.View mView;
    private Context context;
    /**
     * Source of the stored userId and accessToken for each request.
     */
    private Common common;
    private CommonHttp commonHttp;
    //CompositeDisposable主要用于解除订阅用的
    private CompositeDisposable mCompositeDisposable;

    /**
     * setPresenter runs last, so the view only ever sees a fully built presenter.
     */
    public EquipmentGroupPresent(Context context, EquipmentGroupContract.View view) {
        this.context = context;
        this.mView = view;
        common = new Common(context);
        commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        mView.setPresenter(this);
    }

    /**
     * Nothing to start; the view calls the set methods directly.
     */
    @Override
    public void subscribe() {
    }


    @Override
    public void unSubscribe() {
        //解除所有订阅关系
        mCompositeDisposable.clear();
    }

    /**
     * 分组管理列表
     */
    @Override
    public void setEquipmentGroupList(final String status) {
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        // With page 1 and a page size of 9999, all matching devices arrive in one response. A null
        // status sends no organization ID, so the list covers all of the user's devices.
        registerEntity.setPageNo(1);
        registerEntity.setPageSize(9999);
        //判断是否有分组ID
        if (status != null) {
            //有就设置分组id
            registerEntity.setOrganizationID(status);
        }
        // Built only after organizationID may have been set, because the header is derived from
        // this JSON.
        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity),
                context, "https://uhome.haier.net/selfsupermarket/device/getDeviceList");
        //执行接口的初始化方法，进行网络请求，引入baseObserver实现的类，封装
        RetrofitUtil.getEquipmentData(map, registerEntity).subscribe(new BaseObserver<EquipmentEntity>() {
            // The entity goes to the view as received. On code errors or failures the view is not
            // called and keeps what it showed.
            @Override
            protected void onSuccess(EquipmentEntity equipmentEntity, String message) throws Exception {
                LoadDialog.dismiss();
                //返回设备列表
                mView.getEquipmentGroupList(equipmentEntity);
            }

            // The four listed codes open the login-timeout dialog after the toast; other codes
            // only show the message.
            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                //Token异常弹窗
                if (code.equals("D00003") || code.equals("D00004") ||
                        code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                // 1, 2 and 3 map to the three toasts; any other failure code just closes the
                // dialog.
                if (msg.equals("1")) {
                    //网络不可用
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    //连接服务器超时
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    //服务器异常
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * 选中设备集合控制设备的开关
     */
    @Override
    public void setDeviceGroupOpt(String deviceIds, int i) {
        // i picks the command: 0 sends powerOn false with type 0, 1 sends true with type 1, and 2
        // sends an empty powerOn with type 2. Any other value leaves both fields unset.
        RegisterEntity registerEntity = new RegisterEntity();
        if (i == 0) {
            registerEntity.setPowerOn("false");
            registerEntity.setType("0");
        }
        if (i == 1) {
            registerEntity.setPowerOn("true");
            registerEntity.setType("1");
        }
        if (i == 2) {
            registerEntity.setPowerOn("");
            registerEntity.setType("2");
        }
        registerEntity.setDeviceIds(deviceIds);
        registerEntity.setUserId(common.readData("userId"));
        // The header is built after every field, userId included, has been set.
        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity),
                context, "https://uhome.haier.net/selfsupermarket/device/setDeviceGroupOpt");
        LoadDialog.show(context);
        RetrofitUtil.getNetData("selfsupermarket/device/setDeviceGroupOpt", map, registerEntity).subscribe(new BaseObserver<String>() {
            // Success reports the fixed string success to the view and toasts the server message.
            // The list is not reloaded here; that is left to the view.
            @Override
            protected void onSuccess(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                mView.setResult("success");
                ActivityUtils.toast(context, msg);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // Same four codes as the other handlers trigger the login-timeout dialog.
                if (code.equals("D00003") || code.equals("D00004") ||
                        code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                if (msg.equals("1")) {
                    //网络不可用
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    //连接服务器超时
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    //服务器异常
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });
    }


    /**
     * 单个设备控制设备的开关
     *
     * @param i      0为关，1为开
     * @param status 分组ID，成功后用于重新拉取列表
     */
    @Override
    public void setDeviceGroupOptOne(String deviceIds, int i, final String status) {
        // Only 0 (off) and 1 (on) are mapped here; 2 or any other value leaves powerOn and type
        // unset.
        RegisterEntity registerEntity = new RegisterEntity();
        if (i == 0) {
            registerEntity.setPowerOn("false");
            registerEntity.setType("0");
        }
        if (i == 1) {
            registerEntity.setPowerOn("true");
            registerEntity.setType("1");
        }
        registerEntity.setDeviceIds(deviceIds);
        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity),
                context, "https://uhome.haier.net/selfsupermarket/device/setDeviceGroupOpt");
        // The dialog shown here stays open until the delayed Runnable closes it, just before
        // setEquipmentGroupList opens it again for the reload.
        LoadDialog.show(context);
        RetrofitUtil.getNetData("selfsupermarket/device/setDeviceGroupOpt", map, registerEntity).subscribe(new BaseObserver<String>() {
            // status is captured by this callback, hence final. onSuccess closes the dialog and
            // refetches 2000 ms after the response, without holding the main thread, so the dialog
            // stays up that long.
            @Override
            protected void onSuccess(String code, final String msg) throws Exception {
                //延迟2000毫秒
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper, so the dialog and toast calls happen on the UI
                        // thread. setEquipmentGroupList(status) reloads the same group, or all
                        // devices if status is null.
                        LoadDialog.dismiss();
                        ActivityUtils.toast(context, msg);
                        //要求一定要重拉接口
                        setEquipmentGroupList(status);
                    }
                }, 2000);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                // On a code error there is no reload and no delay; the dialog closes at once.
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                //根据服务器返回的状态码，确定不同的code进行不同的操作
                if (code.equals("D00003") || code.equals("D00004") ||
                        code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }

            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                // 1, 2 and 3 toast; any other failure code only closes the dialog.
                if (msg.equals("1")) {
                    //网络不可用
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    //连接服务器超时
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    //服务器异常
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });
    }
}
