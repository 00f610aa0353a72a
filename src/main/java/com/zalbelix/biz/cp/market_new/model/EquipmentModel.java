/*
 * Reads and changes the user's equipment through the market service: a count summary, a paged
 * state list, a full list, binding, unbinding and an unbind password check. Each method follows
 * the same pipeline: a MarketService proxy from RetrofitManager, work on the io scheduler,
 * delivery on the Android main thread, and a BaseObserver that maps success and server error codes
 * onto the view. Paging values and loadType come from the caller. Only the paging values are sent
 * to the server, while loadType only steers which view callback runs. The object holds no data,
 * and callers use the shared instance from getInstance.
 */
package com.zalbelix.biz.cp.market_new.model;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.base.BaseObserver;
import com.zalbelix.biz.cp.market_new.entity.EquipManagerEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;
import com.zalbelix.biz.cp.market_new.entity.PostParamEntity;
import com.zalbelix.biz.cp.market_new.net.RetrofitManager;
import com.zalbelix.biz.cp.market_new.net.service.MarketService;
import com.zalbelix.biz.cp.market_new.view_interface.EquipBindView;
import com.zalbelix.biz.cp.market_new.view_interface.EquipManagerView;
import com.zalbelix.biz.cp.market_new.view_interface.EquipRefreshView;
import com.zalbelix.biz.cp.market_new.view_interface.EquipStateView;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.view_interface.UnBindDeviceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EquipmentModel implements IModel {
    /**
     * The shared instance. It is set once by getInstance and never reset.
     */
    private static EquipmentModel instance;

    private EquipmentModel() {
    }

    /**
     * Creates the instance on first use. The second null test inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static EquipmentModel getInstance(){
        if(instance == null){
            synchronized (EquipmentModel.class){
                if(instance == null)
                    instance = new EquipmentModel();
            }
        }
        return instance;
    }

    /**
     * Loads the equipment count summary. A server error passes both the code and the message to
     * errorData.
     */
    public void getEquipManagerCount(final EquipManagerView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getEquipmentCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EquipManagerEntity>(view) {
                    @Override
                    protected void onSuccess(EquipManagerEntity data, String msg) throws Exception {
                        view.showData(data);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.errorData(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * dataType, pageNum and pageCount are passed straight to the service. loadType never reaches the
     * server; it only picks the view callback and is echoed back on error, so the view knows which
     * load failed.
     */
    public void getEquipStateList(int dataType, int pageNum, int pageCount,
                                  final EquipRefreshView view, final int loadType){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getEquipStateList(dataType, pageNum, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EquipStateEntity>(view){

                    @Override
                    protected void onSuccess(EquipStateEntity data, String msg) throws Exception {
                        // Loading is hidden before any data is delivered, and the error path does
                        // the same, so the indicator is cleared whichever way the server answers.
                        // For example, loadType equal to LOAD_REFRESH goes to onRefreshData,
                        // LOAD_FIRST gives onLoadData(data, true), and any other value gives
                        // onLoadData(data, false).
                        view.hideLoading();
                        // loadType 2 refreshes the list, 0 is the first load
                        if(loadType == IBaseView.LOAD_REFRESH)
                            view.onRefreshData(data);
                        else
                            view.onLoadData(data, loadType == IBaseView.LOAD_FIRST);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.hideLoading();
                        // Only the message and the original loadType reach the view; the server
                        // code is dropped. The view can use loadType to roll back just the load
                        // that failed.
                        view.onError(msg, loadType);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Fetches the whole equipment list. dataType is the only variable argument; the other
     * two are always 0.
     */
    public void getAllEquipList(int dataType, final EquipStateView view){
        // Fetches every item of dataType. On a server error code the loading indicator is hidden
        // but nothing else is reported, so the view keeps whatever it showed before.
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getAllEquipmentList(dataType, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EquipStateEntity>(view){

                    @Override
                    protected void onSuccess(EquipStateEntity data, String msg) throws Exception {
                        view.hideLoading();
                        view.showData(data);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.hideLoading();
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Sends the same request as getAllEquipList but reports through one callback: success gives
     * the data with code "0", and an error code gives null data with the server code. Callers must
     * therefore check the code or null-check the data before using it.
     */
    public void getAllDeviceList(int dataType, final UnBindDeviceView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getAllEquipmentList(dataType, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EquipStateEntity>(view){

                    @Override
                    protected void onSuccess(EquipStateEntity data, String msg) throws Exception {
                        view.showDeviceResult(data, "0", msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.showDeviceResult(null, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Posts entity as the bind request. The reply data string is discarded, and only the server
     * message and a code reach bindResult.
     */
    public void bindDevice(PostParamEntity entity, final EquipBindView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .bindDevice(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    protected void onSuccess(String data, String msg) throws Exception {
                        // The fixed code "0" stands in for success so the view can treat both
                        // paths through one (ok, code, msg) signature.
                        view.bindResult(true, "0", msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.bindResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Unbinds by device id, reported with the same (success, code, msg) shape as bindDevice.
     */
    public void unBindDevice(String deviceId, final UnBindDeviceView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .unBindDevice(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    protected void onSuccess(String data, String msg) throws Exception {
                        // The reply data string is not used; unbindResult gets true, "0" and the
                        // server message.
                        view.unbindResult(true, "0", msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.unbindResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Sends pwd for a server-side check and reports the result through checkPwdResult in the usual
     * (ok, code, msg) shape. The model does not record whether the check passed or link it to
     * unBindDevice, so any required order of the two calls must be kept by the view.
     */
    public void unBindCheckPwd(String pwd, final UnBindDeviceView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .unBindCheckPwd(pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    protected void onSuccess(String data, String msg) throws Exception {
                        view.checkPwdResult(true, "0", msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.checkPwdResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }


}
