/*
 * Singleton that sends device-version list requests through the shared API service and reports
 * each outcome to a DeviceVersionView. Both methods build a string query map and pass it to the
 * same getDeviceVersionList endpoint. Each call is composed with RxSchedulers bound to the view
 * and subscribed with an ObserverHandler whose onSuccess and onFail overrides forward to view
 * callbacks. Paged results and full-list results arrive on different callbacks, so one view can
 * handle both kinds of request.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.DeviceVersionResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryDeviceVersion;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.DeviceVersionView;

import java.util.HashMap;
import java.util.Map;

public class DeviceVersionModel implements IModel{

    private DeviceVersionModel() {
    }

    /**
     * Set lazily by getInstance. The class has no other fields, so every caller shares one
     * instance that keeps no per-request state.
     */
    private static DeviceVersionModel instance;

    public static DeviceVersionModel getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each constructing their own
        // instance.
        if (instance == null) {
            synchronized (DeviceVersionModel.class) {
                if (instance == null) {
                    instance = new DeviceVersionModel();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a paged query. projectId, pageNum and pageCount are put into the map on every call;
     * systemId is added only when it is non-empty.
     */
    public void getDeviceVersionList(QueryDeviceVersion queryDeviceVersion, DeviceVersionView deviceVersionView){
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("projectId", queryDeviceVersion.getProjectId());
        // A null or empty systemId is left out of the map rather than sent as a blank parameter.
        if (!TextUtils.isEmpty(queryDeviceVersion.getSystemId())) {
            queryMap.put("systemId", queryDeviceVersion.getSystemId());
        }
        // The page numbers are sent as decimal strings, so pageNum 3 becomes "3".
        queryMap.put("pageNum", String.valueOf(queryDeviceVersion.getPageNum()));
        queryMap.put("pageCount", String.valueOf(queryDeviceVersion.getPageCount()));
        RetrofitManager.getApiService().getDeviceVersionList(queryMap)
                .compose(RxSchedulers.applySchedulers(deviceVersionView))
                .subscribe(new ObserverHandler<DeviceVersionResultBean>(deviceVersionView) {
                    @Override
                    public void onSuccess(DeviceVersionResultBean resultBean) {
                        deviceVersionView.getDeviceListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        deviceVersionView.getDeviceListFail(code, msg);
                    }
                });
    }

    //获取所有设备-供搜索
    public void getAllDeviceVersionList(String projectId, boolean needSearch, String text, DeviceVersionView view){
        // Always requests pageNum "1" with pageCount "-1" and no systemId. needSearch and text are
        // not sent; they are handed back unchanged to the view callbacks so the caller can match
        // the result to the search that started it.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("projectId", projectId);
        queryMap.put("pageNum", "1");
        queryMap.put("pageCount", "-1");
        RetrofitManager.getApiService().getDeviceVersionList(queryMap)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(new ObserverHandler<DeviceVersionResultBean>(view) {
                    @Override
                    public void onSuccess(DeviceVersionResultBean resultBean) {
                        view.getAllDeviceListSuccess(resultBean, needSearch, text);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        view.getAllDeviceListFail(code, msg, needSearch);
                    }
                });
    }
}
