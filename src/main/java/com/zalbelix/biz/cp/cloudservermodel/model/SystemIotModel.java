/*
 * Lazily created singleton that fetches the system list for a query and passes it to a
 * SystemCardView through the same RetrofitManager, RxSchedulers and ObserverHandler chain as the
 * other models.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemCardView;

public class SystemIotModel implements IModel {
    private static SystemIotModel instance;

    private SystemIotModel() {
    }

    public static SystemIotModel getInstance() {
        if (instance == null) {
            synchronized (SystemIotModel.class) {
                if (instance == null) {
                    instance = new SystemIotModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取系统列表
     *
     * @param model
     * @param result
     */
    public void getSystemList(QuerySystemInfo model, final SystemCardView result, final boolean formSearch) {
        // formSearch is not sent to the server; it is captured and returned with a successful
        // result so the view can tell which kind of call produced the list. A failure does not
        // carry it.
        RetrofitManager.getApiService().getSystemData(model)
                .compose(RxSchedulers.<SystemListResultBean>applySchedulers(result))
                .subscribe(new ObserverHandler<SystemListResultBean>(result) {
                    @Override
                    public void onSuccess(SystemListResultBean systemListModel) {
                        result.getDataSuccess(systemListModel, formSearch);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.getDataFail(errorCode, message);
                    }
                });
    }


}
