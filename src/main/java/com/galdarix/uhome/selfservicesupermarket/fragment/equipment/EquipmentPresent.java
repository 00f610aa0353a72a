/*
 * Presenter for the device screen. Each request method reads the stored userId and accessToken,
 * fills a RegisterEntity, and builds common headers from its JSON. It then shows the load dialog
 * and sends one request, whose observer closes the dialog and either hands data to the view or
 * shows a toast. Device lists always go through getIndex to mView.getEquipment. Unbinding normally
 * follows checkPsw accepting the password, and it then reloads the full list. Each subscription is
 * tracked through track() so that unSubscribe can cancel requests still pending.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment;

import android.content.Context;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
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
 * 设备相关业务类
 * 1.获取设备列表
 * 2.解绑设备
 * 3.获取商铺列表
 */
public class EquipmentPresent implements EquipmentContract.Present {

    /**
     * Receives loaded device lists; it is set once in the constructor and never replaced.
     */
    private EquipmentContract.View mView;
    /**
     * Used for the load dialog, the toasts, the login-timeout dialog and header building.
     */
    private Context context;
    /**
     * Reads the stored userId and accessToken that every request here needs.
     */
    private Common common;
    private CommonHttp commonHttp;
    //CompositeDisposable主要用于解除订阅用的
    private CompositeDisposable mCompositeDisposable;

    /**
     * setPresenter runs last, after every field exists, so the view may call a request method
     * straight from it.
     */
    public EquipmentPresent(Context context, EquipmentContract.View view) {
        this.context = context;
        this.mView = view;
        common = new Common(context);
        commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        mView.setPresenter(this);

    }


    /**
     * Nothing is started here; requests run only when the view calls one of the set methods.
     */
    @Override
    public void subscribe() {

    }

    //获取设备列表
    @Override
    public void setEquipmentList(String status, int page) {
        // The dialog opened here is closed by whichever of the three getIndex callbacks runs.
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setPageNo(page);
        //status为空时加载全部设备，否则按设备状态每页加载7个
        if (status == null) {
            //get设备列表
            registerEntity.setPageSize(9999);
            // The header is computed from the entity's JSON at this moment, so every field must
            // already be set; a field set afterwards would be missing from it.
            Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"),
                    GsonUtil.gsonString(registerEntity), context, "https://uhome.haier.net/selfsupermarket/device/getDeviceList");
            getIndex(map, registerEntity);
        } else {
            //按设备状态获取设备列表
            registerEntity.setPageSize(7);
            // With a status, page 3 asks for the third block of 7 devices in that state; getList
            // adds deviceState before the header is built.
            getList(status, registerEntity);
        }
    }

    //按绑定状态获取设备列表
    @Override
    public void setEquipmentListRemove(String status, int page, String bindState) {
        // bindState goes into unBind unchanged and no deviceState is sent, so only the bind filter
        // applies. A page size of 9999 returns the whole filtered list on the given page.
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        //绑定unbind值为false,解绑unbind值为true
        registerEntity.setUnBind(bindState);
        registerEntity.setPageNo(page);
        registerEntity.setPageSize(9999);
        //get设备列表
        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(registerEntity), context, "https://uhome.haier.net/selfsupermarket/device/getDeviceList");
        //返回的设备列表
        getIndex(map, registerEntity);
    }


    /**
     * checkPsw calls this once the server accepts the password. The device's market, wifi type,
     * name, type, id and data are copied into the request as they are.
     */
    @Override
    public void setEquipmentRemove(final EquipmentEntity.DeviceListBean deviceListBean) {
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setMarketId(deviceListBean.getMarketId());
        registerEntity.setWifiType(deviceListBean.getWifiType());
        registerEntity.setDeviceName(deviceListBean.getDeviceName());
        registerEntity.setDeviceType(deviceListBean.getDeviceType());
        registerEntity.setDeviceId(deviceListBean.getDeviceId());
        registerEntity.setData(deviceListBean.getData());
        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(registerEntity), context, "https://uhome.haier.net/selfsupermarket/device/unBindDevice");
        //执行接口的初始化方法，进行网络请求，引入baseObserver实现的类，封装
        RetrofitUtil.getNetData("selfsupermarket/device/unBindDevice", map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<String>() {
            // Reloads page 1 with a null status, so after unbinding the view gets every device
            // whatever filter it showed before. That call opens the dialog again.
            @Override
            protected void onSuccess(String data, String message) throws Exception {
                //前端Tost提示
                ActivityUtils.toast(context, message);
                //及时清除动画
                LoadDialog.dismiss();
                //从新拉去设备列表
                setEquipmentList(null, 1);
            }

            // Only the four listed codes open the login-timeout dialog; any other code just shows
            // the server message.
            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                //前端Tost提示
                ActivityUtils.toast(context, msg);
                //及时清除动画
                LoadDialog.dismiss();
                //Token异常弹窗
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                // msg is a code from BaseObserver: 1, 2 and 3 each get their own toast, and any
                // other value only closes the dialog.
                LoadDialog.dismiss();
                //异常和失败的提示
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
     * 按设备状态获取设备列表
     *
     * @param status
     * @param registerEntity
     */
    private void getList(String status, RegisterEntity registerEntity) {
        // Set before the header is built, because the header comes from this JSON.
        registerEntity.setDeviceState(status);
        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity),
                context, "https://uhome.haier.net/selfsupermarket/device/getDeviceList");
        //返回的设备列表
        getIndex(map, registerEntity);
    }

    /**
     * 获取设备列表
     *
     * @param map
     * @param registerEntity
     */
    private void getIndex(Map<String, String> map, RegisterEntity registerEntity) {
        // Shared by every list request. Each callback closes the dialog the caller opened, but
        // only onSuccess passes the entity to the view, so after an error the view keeps its
        // previous list.
        RetrofitUtil.getEquipmentData(map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<EquipmentEntity>() {
            @Override
            protected void onSuccess(EquipmentEntity equipmentEntity, String message) throws Exception {
                //取消加载动画
                LoadDialog.dismiss();
                //返回的设备列表
                mView.getEquipment(equipmentEntity);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                //前端Tost提示
                ActivityUtils.toast(context, msg);
                //及时清除动画
                LoadDialog.dismiss();
                //Token异常弹窗
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                //取消加载动画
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
     * 判断是否存在商铺
     */
    @Override
    public void setIsHaveShop() {
        // Only page 1 of the markets is requested and no page size is set. That is enough to tell
        // whether any market exists.
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setPageNo(1);

        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://uhome.haier.net/selfsupermarket/market/getMarketList");
        //get商铺列表
        RetrofitUtil.getScene("selfsupermarket/market/getMarketList", map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<SceneEntity>() {
            // A non-empty list produces no message, and the view is not called in either case.
            @Override
            protected void onSuccess(SceneEntity sceneEntity, String message) throws Exception {
                //取消加载
                LoadDialog.dismiss();
                //如果列表为0，则提示
                if (sceneEntity.getMarketList().size() == 0) {
                    ActivityUtils.toast(context, "您还没有任何商铺，不能添加设备");
                }
            }

            // Unlike the other handlers, the server message is not shown here; only the four
            // login-timeout codes give the user any feedback.
            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                //取消加载
                LoadDialog.dismiss();
                //Token异常弹窗
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                //取消加载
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
     * 校验密码
     *
     * @param password       输入的密码
     * @param deviceListBean 设备信息
     */
    @Override
    public void checkPsw(String password, final EquipmentEntity.DeviceListBean deviceListBean) {
        // Unbinding is gated on this check: the server verifies the password first, and
        // setEquipmentRemove runs only when it answers true.
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setPassword(password);
        Map<String, String> map = commonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity),
                context, "https://uhome.haier.net/selfsupermarket/user/checkPassword");
        LoadDialog.show(context);
        //执行接口的初始化方法，进行网络请求
        RetrofitUtil.getNetData("selfsupermarket/user/checkPassword", map, registerEntity).doOnSubscribe(track()).subscribe(new BaseObserver<String>() {
            // The data string is read with Boolean.parseBoolean, which is true only for "true" in
            // any letter case. "false", null or any other text gives the wrong-password toast. On
            // true, setEquipmentRemove opens the dialog again for the unbind request.
            @Override
            protected void onSuccess(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                //true
                if (Boolean.parseBoolean(code)) {
                    ActivityUtils.toast(context, msg);
                    //解绑设备
                    setEquipmentRemove(deviceListBean);
                } else {
                    //false
                    ActivityUtils.toast(context, "密码错误");
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                //Token异常弹窗
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }


            // Same mapping as elsewhere: 1, 2 and 3 toast, and other codes only close the dialog.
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

    //每个请求的订阅都加入容器，unSubscribe时一并解除
    private Consumer<Disposable> track() {
        // Passed to doOnSubscribe, so each request's Disposable is added as soon as it is
        // subscribed, before any response arrives; this is what lets unSubscribe cancel a call
        // still in flight.
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                mCompositeDisposable.add(d);
            }
        };
    }

    /**
     * clear disposes every tracked request but leaves the container usable, so the presenter can
     * still send new requests afterwards.
     */
    @Override
    public void unSubscribe() {
        //解除所有订阅关系
        mCompositeDisposable.clear();
    }
}
