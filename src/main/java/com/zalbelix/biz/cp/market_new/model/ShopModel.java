/*
 * Fetches shop data from the market server and routes each answer to a screen callback. It covers
 * paged shop lists with optional company and area filters, a shop's devices, keyword search for
 * the list and the map, the map's full shop list, and company and area lists for the filter
 * screen. Each method builds a MarketService from RetrofitManager, runs the request on the RxJava
 * IO scheduler and delivers results on the Android main thread to an anonymous BaseObserver, whose
 * onSuccess and onCodeError call the matching view methods. Apart from the lazily made instance
 * there is no shared state and no call order.
 */
package com.zalbelix.biz.cp.market_new.model;

import android.util.Log;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.base.BaseObserver;
import com.zalbelix.biz.cp.market_new.entity.AreasEntity;
import com.zalbelix.biz.cp.market_new.entity.CompanyEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopDeviceEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.net.RetrofitManager;
import com.zalbelix.biz.cp.market_new.net.service.MarketService;
import com.zalbelix.biz.cp.market_new.view_interface.EquipInfoView;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.view_interface.SearchShopView;
import com.zalbelix.biz.cp.market_new.view_interface.ShopListView;
import com.zalbelix.biz.cp.market_new.view_interface.ShopMapView;
import com.zalbelix.biz.cp.market_new.view_interface.ShopScreenView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopModel implements IModel {

    private static ShopModel instance;

    private ShopModel() {

    }

    /**
     * The unlocked null test skips the lock once the instance exists; the locked test keeps two
     * first callers from each creating one.
     */
    public static ShopModel getInstance() {
        if (instance == null) {
            synchronized (ShopModel.class) {
                if (instance == null) {
                    instance = new ShopModel();
                }
            }
        }
        return instance;
    }

    /**
     * pageNum and pageCount are always sent, while companyId and areaId use -1 to mean no filter.
     * loadType is not sent but chooses the callback, and it is passed to onError so the view knows
     * which kind of load failed.
     */
    public void getShopList(int companyId, int areaId, int pageNum, int pageCount, final ShopListView view, final int loadType) {
        // Values are turned into strings because the service takes a map of strings.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageCount", String.valueOf(pageCount));
        // Example: companyId -1, areaId 5, pageNum 1 and pageCount 20 give the map pageNum=1,
        // pageCount=20, areaId=5, with companyId left out.
        if (companyId != -1) {
            params.put("companyId", String.valueOf(companyId));
        }
        if (areaId != -1) {
            params.put("areaId", String.valueOf(areaId));
        }
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getShopList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopListEntity>(view) {
                    @Override
                    protected void onSuccess(ShopListEntity result, String msg) throws Exception {
                        // A refresh goes to onRefreshData; any other load type goes to onLoadData,
                        // whose flag is true only for LOAD_FIRST, so the view can tell a first
                        // load from a later page.
                        if (loadType == IBaseView.LOAD_REFRESH){
                            view.onRefreshData(result);
                        }else {
                            view.onLoadData(result, loadType == IBaseView.LOAD_FIRST);
                        }
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.onError(code, msg, loadType);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Lists the devices of one shop; the list goes to showData, and a server error's code and
     * message go to errorResult.
     */
    public void getShopDeviceList(String shopId, final EquipInfoView view){
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getShopDeviceList(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<EquipInfoEntity>>(view) {
                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.errorResult(code, msg);
                    }

                    @Override
                    protected void onSuccess(List<EquipInfoEntity> result, String msg) throws Exception {
                        view.showData(result);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Searches shops by keyword for the list screen; on error only the message reaches
     * searchError, and the code is dropped.
     */
    public void getShopSearchList(String keyword, final SearchShopView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getShopSearchList(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopListEntity>(view) {
                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.searchError(msg);
                    }

                    @Override
                    protected void onSuccess(ShopListEntity result, String msg) throws Exception {
                        view.showSearchData(result);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Calls getAllShopList with no paging or filter arguments and hands the result to the map
     * view's showAllShop.
     */
    public void getMapAllShopList(final ShopMapView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getAllShopList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopListEntity>(view) {
                    @Override
                    protected void onSuccess(ShopListEntity result, String msg) throws Exception {
                        view.showAllShop(result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // errorShop gets the message here, as getMapSearchList passes it to the
                        // same method.
                        view.errorShop(msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Uses the same search endpoint as getShopSearchList but reports to the map view through
     * showSearchShop, and it shares errorShop with getMapAllShopList.
     */
    public void getMapSearchList(String keyword, final ShopMapView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getShopSearchList(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopListEntity>(view) {
                    @Override
                    protected void onSuccess(ShopListEntity result, String msg) throws Exception {
                        view.showSearchShop(result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.errorShop(msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Fetches the company list for the filter screen; success goes to showCompanyData, and a
     * server error goes to errorCompany with its code and message.
     */
    public void getCompanyList(final ShopScreenView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getCompanyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CompanyEntity>>(view) {
                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.errorCompany(code, msg);
                    }

                    @Override
                    protected void onSuccess(List<CompanyEntity> result, String msg) throws Exception {
                        view.showCompanyData(result);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Fetches the areas of one company, given as an int. Results and errors go to the area methods
     * of the same ShopScreenView, separate from the company ones, so the screen can handle the two
     * lists on their own.
     */
    public void getAreaList(int companyId, final ShopScreenView view){
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getAreasList(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<AreasEntity>>(view) {
                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.errorArea(code, msg);
                    }

                    @Override
                    protected void onSuccess(List<AreasEntity> result, String msg) throws Exception {
                        view.showAreaData(result);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });

    }

    /**
     * Reuses the paged shop list endpoint with a map the caller builds, so no -1 filtering or
     * paging defaults apply here. The answer goes to showShopData or shopDataError on the
     * equipment view.
     */
    public void getShopInfo(Map<String, String> params, final EquipInfoView view){
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getShopList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopListEntity>(view) {
                    @Override
                    protected void onSuccess(ShopListEntity result, String msg) throws Exception {
                        view.showShopData(result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.shopDataError(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Runs the shop info request and the shop device request together and feeds both answers into
     * one observer; the results are only logged, and no view is told.
     */
    public void getShopDeviceInfo(Map<String,String> params, String shopId){
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        // Observable.merge subscribes to both sources at once and emits each item as it arrives,
        // so the two answers can come in either order, and an error from either source ends the
        // merged stream.
        Observable.merge(service.getShopMergeInfo(params), service.getShopMergeDevice(shopId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopDeviceEntity>(null) {
                    @Override
                    protected void onSuccess(ShopDeviceEntity result, String msg) throws Exception {
                        Log.e("test_lz", "onSuccess");
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        Log.e("test_lz", "onCodeError");
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {
                        Log.e("test_lz", "onFailure");
                    }
                });

    }
}
