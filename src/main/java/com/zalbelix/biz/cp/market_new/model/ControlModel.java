/*
 * Sends control-panel requests to the market service and passes each outcome to a view callback.
 * Every method gets a MarketService proxy from RetrofitManager, runs the request on the RxJava io
 * scheduler and observes on the Android main thread, so every view method here is called on the UI
 * thread. A BaseObserver subclass maps the reply: onSuccess carries the parsed data and server
 * message, and onCodeError carries the server code and message. The class keeps no request state
 * between calls. Callers get the single shared instance from getInstance.
 */
package com.zalbelix.biz.cp.market_new.model;

import android.util.Log;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.base.BaseObserver;
import com.zalbelix.biz.cp.market_new.entity.PanelStateEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopDetailEntity;
import com.zalbelix.biz.cp.market_new.net.RetrofitManager;
import com.zalbelix.biz.cp.market_new.net.service.MarketService;
import com.zalbelix.biz.cp.market_new.view_interface.ControlPanelView;
import com.zalbelix.biz.cp.market_new.view_interface.GroupControlView;
import com.zalbelix.biz.cp.market_new.view_interface.SendCmdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ControlModel implements IModel {
    /**
     * The one shared instance. It is created lazily by getInstance and never cleared afterwards.
     */
    private static ControlModel instance;

    private ControlModel(){}

    /**
     * Returns the shared instance and creates it on the first call. The null test is repeated
     * inside the class lock so that two threads which both saw null outside the lock do not each
     * build one.
     */
    public static ControlModel getInstance(){
        if(instance == null){
            synchronized (ControlModel.class){
                if(instance == null)
                    instance = new ControlModel();
            }
        }
        return instance;
    }

    /**
     * Loads shop detail for the given shop id. On a server error code only the message reaches the
     * view through shopDataError; the code itself is dropped.
     */
    public void getShopDetail(String shopId, final ControlPanelView view){
        // A new service proxy is created from the shared Retrofit on every request rather than
        // held in a field. The view is also handed to BaseObserver, so that base class can use it
        // as well as the hooks below.
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getShopDetail(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopDetailEntity>(view) {
                    @Override
                    protected void onSuccess(ShopDetailEntity data, String msg) throws Exception {
                        view.showShopData(data);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.shopDataError(msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Fetches the live state of the device identified by mac. Unlike getShopDetail, a server error
     * code passes both the code and the message to showStateError.
     */
    public void getRealTimeDeviceState(String mac, final ControlPanelView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getRealTimeDeviceInfo(mac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PanelStateEntity>(view) {
                    @Override
                    protected void onSuccess(PanelStateEntity data, String msg) throws Exception {
                        // The parsed PanelStateEntity goes to the view as received. It is neither
                        // stored nor merged with any earlier state.
                        view.showRealTimeState(data);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.showStateError(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Posts param as the command for the device mac. Because param is a LinkedHashMap, its entries
     * are iterated in insertion order when the request is built. Success reports the fixed code
     * "0" with the server message, so the view gets the same (ok, code, msg) triple on both paths.
     */
    public void sendCommand(String mac, LinkedHashMap<String, String> param, final ControlPanelView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .sendCommand(mac, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    protected void onSuccess(String data, String msg) throws Exception {
                        view.sendResult(true, "0", msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.sendResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Sends the same request as the ControlPanelView overload, and the compiler picks between the
     * two by the static type of view. For that reason a bare null view argument matches both
     * overloads and does not compile.
     */
    public void sendCommand(String mac, LinkedHashMap<String, String> param, final SendCmdView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .sendCommand(mac, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    protected void onSuccess(String data, String msg) throws Exception {
                        // The returned data string is ignored; only the server message reaches the
                        // view, tagged with code "0".
                        view.sendResult(true, "0", msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.sendResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Reads the smart-power status for iuid. On success the raw data string is passed through
     * unchanged as the second argument.
     */
    public void getSmartPowerStatus(String iuid, final ControlPanelView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getSmartPowerStatus(iuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    protected void onSuccess(String data, String msg) throws Exception {
                        view.smartPowerState(true, data);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // On a server error code the view gets false and the literal string
                        // "false", and the code and message are dropped. A caller therefore cannot
                        // tell this case from a successful reply whose data is "false" except by
                        // the boolean.
                        view.smartPowerState(false, "false");
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Asks the server to subscribe devices for clientId without any view. BaseObserver is given
     * null, and both outcomes are only written to the debug log under the tag
     * "web_subscribe_device".
     */
    public void webSubscribeDevice(String clientId){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .subscribeDevice(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(null) {
                    @Override
                    protected void onSuccess(String data, String msg) throws Exception {
                        Log.d("web_subscribe_device", "订阅设备成功：" + msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // The log line puts the code and the message on separate lines, joined by
                        // a newline.
                        Log.d("web_subscribe_device", "订阅设备失败：code=" + code + "\nmsg=" + msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Sends one command map to a group of devices. deviceMacs is a single string that is passed to
     * the service unchanged, so any list format it has is chosen by the caller.
     */
    public void groupSendCmd(String deviceMacs, Map<String,String> params,
                             final GroupControlView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .groupSendCmd(deviceMacs, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Map<String, String>>(view){

                    @Override
                    protected void onSuccess(Map<String, String> stringObjectMap, String msg) throws Exception {
                        // The view receives the map the server returned, which is typed as string
                        // keys to string values.
                        view.sendSuccess(stringObjectMap);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // sendFail takes the message first and the code second, the reverse of the
                        // (code, msg) order used by the other callbacks in these models.
                        view.sendFail(msg,code);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }
}
