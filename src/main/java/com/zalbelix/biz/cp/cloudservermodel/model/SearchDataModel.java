/*
 * Lazily created singleton that runs three server queries: the area tree for an id, the inner
 * devices for an id, and a paged keyword search of areas. Each method gets the API service from
 * RetrofitManager, composes the call with RxSchedulers.applySchedulers using the caller's view,
 * and subscribes an ObserverHandler built from that same view. The handler's success or failure
 * callback is then forwarded to the view. Nothing is returned and no state is kept besides the one
 * instance, so the calls can be made in any order and their results arrive only through the view
 * callbacks.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;
import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaSearchResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaTreeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerDeviceResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AreaSearchView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SearchDataView;

public class SearchDataModel implements IModel {
    /**
     * Shared instance; it stays null until the first getInstance call creates it.
     */
    private static SearchDataModel instance;

    private SearchDataModel() {
    }

    public static SearchDataModel getInstance() {
        // The outer null check skips the lock once the instance exists; the inner check, taken
        // under the class lock, stops two threads that both saw null from each building an
        // instance.
        if (instance == null) {
            synchronized (SearchDataModel.class) {
                if (instance == null) {
                    instance = new SearchDataModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取区域树
     *
     * @param id
     * @param result
     */
    public void searchAreaTree(long id, final SearchDataView result) {
        // The same view is given to the scheduler transformer and to the observer, so it is the
        // one that receives every callback; this method returns at once and the tree comes back
        // later through searchAreaSuccess.
        RetrofitManager.getApiService().getAreaTree(id)
                .compose(RxSchedulers.<AreaTreeResultBean>applySchedulers(result))
                .subscribe(new ObserverHandler<AreaTreeResultBean>(result) {
                    @Override
                    public void onSuccess(AreaTreeResultBean areaTreeResultBean) {
                        result.searchAreaSuccess(areaTreeResultBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        // A failed request passes its error code and message straight on to the
                        // view's searchFile.
                        result.searchFile(errorCode, message);
                    }
                });
    }

    /**
     * 获取内机设备
     *
     * @param id
     * @param result
     */
    public void getInnerDevices(long id, final BaseRequestView<InnerDeviceResultBean> result) {
        // The view here is a generic BaseRequestView typed to the device result, so its own
        // onSuccess and onFail take the response and error unchanged.
        RetrofitManager.getApiService().getInnerDevices(id)
                .compose(RxSchedulers.<InnerDeviceResultBean>applySchedulers(result))
                .subscribe(new ObserverHandler<InnerDeviceResultBean>(result) {
                    @Override
                    public void onSuccess(InnerDeviceResultBean innerDeviceResultBean) {
                        result.onSuccess(innerDeviceResultBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onFail(errorCode, message);
                    }
                });
    }

    /**
     * 区域搜索
     *
     * @param id
     * @param keyword
     * @param result
     */
    public void searchArea(long id, String keyword, int currentPageNum, final AreaSearchView result) {
        // The page size always comes from BaseConstant.NUM_PAGE_COUNT and only the page number is
        // chosen by the caller, so the next page is fetched by calling again with the same id and
        // keyword and a higher currentPageNum.
        RetrofitManager.getApiService().searchArea(id, keyword, currentPageNum, BaseConstant.NUM_PAGE_COUNT)
                .compose(RxSchedulers.<AreaSearchResultBean>applySchedulers(result))
                .subscribe(new ObserverHandler<AreaSearchResultBean>(result) {
                    @Override
                    public void onSuccess(AreaSearchResultBean areaSearchResultBean) {
                        result.searchAreaSuccess(areaSearchResultBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.searchFile(errorCode, message);
                    }
                });
    }
}
