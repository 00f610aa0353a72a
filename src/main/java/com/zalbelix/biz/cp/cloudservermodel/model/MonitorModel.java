/*
 * Sends monitoring requests for a project or a pump house and hands each reply to a view callback.
 * Every public method builds one call from RetrofitManager.getApiService(). It composes that call
 * with RxSchedulers.applySchedulers(result) and subscribes an anonymous ObserverHandler built on
 * the same view, whose onSuccess and onFail forward to a pair of view methods. The methods return
 * void, so callers learn results only through those callbacks. The only state kept is the lazily
 * created singleton; each view is captured by its own observer, not stored.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ErrorListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LowStandbyBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.MonitorTopBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemDetailBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ErrorListView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.MonitorIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemDetailView;

/**
 * 方法：getProjectSummary()；getSystemList()
 */
public class MonitorModel implements IModel {

    /**
     * Built on the first getInstance call and reused afterwards; the class has no other fields, so
     * one instance serves every view without carrying anything between requests.
     */
    private static MonitorModel instance;

    private MonitorModel() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check, made while
     * holding the class lock, stops a thread that waited on the lock from building a second
     * instance.
     */
    public static MonitorModel getInstance() {
        if (instance == null) {
            synchronized (MonitorModel.class) {
                if (instance == null) {
                    instance = new MonitorModel();
                }
            }
        }
        return instance;
    }

    /**
     * Takes no paging arguments, unlike the list methods below, and reports to the view's
     * top-section callbacks, getTopSuccess and getTopFail.
     */
    public void getProjectSummary(long projectId, MonitorIndexView result) {
        RetrofitManager.getApiService().getProjectSummary(projectId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<MonitorTopBean>(result) {
                    @Override
                    public void onSuccess(MonitorTopBean resultBean) {
                        result.getTopSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getTopFail(code, message);
                    }
                });
    }

    public void getSystemList(long projectId, MonitorIndexView result) {
        // Page number and page size are read from the view when the call is built, so the view
        // must set them before calling; changing them afterwards affects only the next request.
        RetrofitManager.getApiService().getSystemList(projectId, result.getPageNum(),
                result.getPageCount())
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SystemListBean>(result) {
                    @Override
                    public void onSuccess(SystemListBean resultBean) {
                        result.getListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getListFail(code, message);
                    }
                });
    }

    /**
     * Reports through getListSuccess and getListFail just as getSystemList does, but on an
     * ErrorListView, so the two lists are kept apart only by going to different view types.
     */
    public void findFaultByRealTime(long projectId, ErrorListView result) {
        RetrofitManager.getApiService().findFaultByRealTime(projectId, result.getPageNum(),
                result.getPageCount())
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ErrorListBean>(result) {
                    @Override
                    public void onSuccess(ErrorListBean resultBean) {
                        result.getListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getListFail(code, message);
                    }
                });
    }

    public void getSystemDetail(long pumpHouseId, SystemDetailView result) {
        // The first argument is a pump house id rather than a project id; paging again comes from
        // the view's getPageNum and getPageCount at call time.
        RetrofitManager.getApiService().getSystemDetail(pumpHouseId, result.getPageNum(),
                result.getPageCount())
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SystemDetailBean>(result) {
                    @Override
                    public void onSuccess(SystemDetailBean resultBean) {
                        result.getDetailSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getDetailFail(code, message);
                    }
                });
    }

    public void getLowStandby(long pumpHouseId, SystemDetailView result) {
        RetrofitManager.getApiService().getLowStandbyStatus(pumpHouseId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<LowStandbyBean>(result) {
                    @Override
                    public void onSuccess(LowStandbyBean resultBean) {
                        // The reply is reduced to a flag plus payload: success passes true with
                        // resultBean.getData().
                        result.getLowStandby(true, resultBean.getData());
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // Failure passes false and null and drops code and message, so the view
                        // must accept a null payload and has no error text to show.
                        result.getLowStandby(false, null);
                    }
                });
    }

}
