/*
 * Fetches pump project lists, weather, device and imu data, temperature ranges, faults and
 * operation history, and records new operation entries, all through
 * RetrofitManager.getPumpService(). Every method builds one service call and composes it with
 * RxSchedulers.applySchedulers(result). It then subscribes an ObserverHandler made on the same
 * view, whose onSuccess and onFail forward to that view. Replies reach callers only through
 * callbacks, which are split across PumpIndexView, PumpInfoView and a generic
 * BaseRequestView<BaseResultBean>. The only stored state is the singleton.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpDeviceInfoBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpErrorListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpHistoryBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpProjectListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TempRangeBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AddHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PumpIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PumpInfoView;

public class PumpModel implements IModel {
    /**
     * Created lazily by getInstance; there are no other fields, so calls from many views share it
     * without carrying state between requests.
     */
    private static PumpModel instance;

    private PumpModel() {
    }

    /**
     * The unlocked check returns the existing instance quickly; the second check under the class
     * lock keeps a thread that waited on the lock from constructing another one.
     */
    public static PumpModel getInstance() {
        if (instance == null) {
            synchronized (PumpModel.class) {
                if (instance == null) {
                    instance = new PumpModel();
                }
            }
        }
        return instance;
    }

    /**
     * Reports through the generic onSuccess of BaseRequestView<BaseResultBean>, which
     * getImuRealTimeList and getOperationInfo also use, so a view shared by them must tell the
     * replies apart by bean type.
     */
    public void getPumpDeviceInfo(String imuDeviceId, long projectId, BaseRequestView<BaseResultBean> result) {
        RetrofitManager.getPumpService().getPumpDeviceInfo(imuDeviceId, projectId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<PumpDeviceInfoBean>(result) {
                    @Override
                    public void onSuccess(PumpDeviceInfoBean resultBean) {
                        result.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code, message);
                    }
                });
    }

    public void getPumpProjectList(PumpIndexView result) {
        // Takes no arguments, so which projects come back is decided by the service, not by
        // anything passed here; results go to getListSuccess or getListFail.
        RetrofitManager.getPumpService().getPumpProjectList()
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<PumpProjectListBean>(result) {
                    @Override
                    public void onSuccess(PumpProjectListBean resultBean) {
                        result.getListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getListFail(code, message);
                    }
                });
    }

    public void getProjectWeather(long projectId, PumpIndexView result) {
        // Only the project id is sent. Weather reaches getWeatherSuccess, kept separate from the
        // list and imu-model callbacks that the same PumpIndexView receives.
        RetrofitManager.getPumpService().getProjectWeather(projectId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<WeatherResultBean>(result) {
                    @Override
                    public void onSuccess(WeatherResultBean resultBean) {
                        result.getWeatherSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getWeatherFail(code, message);
                    }
                });
    }

    public void getImuInfo(String imuDeviceId, long projectId, PumpInfoView result) {
        // Sends the same imu device id and project id pair as getPumpDeviceInfo, but replies to
        // PumpInfoView's getInfoSuccess instead of the generic onSuccess.
        RetrofitManager.getPumpService().getImuInfo(imuDeviceId, projectId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<PumpInnerBean>(result) {
                    @Override
                    public void onSuccess(PumpInnerBean resultBean) {
                        result.getInfoSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInfoFail(code, message);
                    }
                });
    }

    public void getImuModels(long projectId, PumpIndexView result) {
        // Returns a PumpInnerListBean, the same type getImuRealTimeList returns, but delivers it
        // to getSysSuccess on PumpIndexView rather than to onSuccess.
        RetrofitManager.getPumpService().getImuModels(projectId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<PumpInnerListBean>(result) {
                    @Override
                    public void onSuccess(PumpInnerListBean resultBean) {
                        result.getSysSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getSysFail(code, message);
                    }
                });
    }

    public void getImuRealTimeList(String imuDeviceId, BaseRequestView<BaseResultBean> result) {
        // Keyed only by the imu device id, with no project id, unlike getImuInfo.
        RetrofitManager.getPumpService().getImuRealTimeList(imuDeviceId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<PumpInnerListBean>(result) {
                    @Override
                    public void onSuccess(PumpInnerListBean resultBean) {
                        result.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code, message);
                    }
                });
    }

    public void getOperationInfo(QueryHistoryInfo info, BaseRequestView<BaseResultBean> result) {
        // Reads operation history with a QueryHistoryInfo. addOperationInfo writes entries with
        // AddHistoryInfo and answers on PumpInfoView instead of this generic view.
        RetrofitManager.getPumpService().getOperationInfo(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<PumpHistoryBean>(result) {
                    @Override
                    public void onSuccess(PumpHistoryBean resultBean) {
                        result.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code, message);
                    }
                });
    }

    public void getTempRange(String imuDeviceId, PumpInfoView result) {
        // Only the device id is sent; the range comes back in a TempRangeBean to getTempSuccess,
        // and failures go to getTempFail.
        RetrofitManager.getPumpService().getTempRange(imuDeviceId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<TempRangeBean>(result) {
                    @Override
                    public void onSuccess(TempRangeBean resultBean) {
                        result.getTempSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getTempFail(code, message);
                    }
                });
    }

    public void getImuFaultList(QueryHistoryInfo info, PumpInfoView result) {
        // Shares the QueryHistoryInfo query type with getOperationInfo, yet its failure goes to
        // getErrorFail, a name that does not match getErrorListSuccess.
        RetrofitManager.getPumpService().getImuFaultList(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<PumpErrorListBean>(result) {
                    @Override
                    public void onSuccess(PumpErrorListBean resultBean) {
                        result.getErrorListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getErrorFail(code, message);
                    }
                });
    }

    public void addOperationInfo(AddHistoryInfo info, PumpInfoView result) {
        // The only write in this class. Success hands over a plain BaseResultBean rather than a
        // list, so a view that wants the updated history has to request it again, for example
        // through getOperationInfo.
        RetrofitManager.getPumpService().addOperationInfo(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        result.addHistorySuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.addHistoryFail(code, message);
                    }
                });
    }
}
