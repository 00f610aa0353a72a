/*
 * Sends inner-device, system, smart-flag and one-touch switch requests and forwards each reply to
 * a view callback. Each public method picks one service from RetrofitManager, either
 * getApiService() or getCommService(), and builds a single call from its arguments. It composes
 * the call with RxSchedulers.applySchedulers(result) and subscribes an ObserverHandler made on
 * that same view, whose onSuccess and onFail forward to view methods. Nothing is returned, so the
 * outcome arrives only through those callbacks. Several methods share one callback pair, so a view
 * that fires more than one of them cannot tell from the callback alone which request answered.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerOpenResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.HistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryAiInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AIControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlModeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.HistoryView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;

/**
 * 方法：getInnerOpenNum()、getInnerData()、getInnerDataByType()、getInnerBySystem()、deviceSetup()、
 * batchSetup()、getSmartFlagOpen()、getSmartFlagClose()、openSmartFlag()、closeSmartFlag()
 */
public class MonitorSystemModel implements IModel {

    /**
     * Built on the first getInstance call and reused by all callers; no other fields exist, so
     * nothing carries over between requests.
     */
    private static MonitorSystemModel instance;

    private MonitorSystemModel() {
    }

    /**
     * The outer check avoids taking the lock once the instance exists; the inner check, repeated
     * under the class lock, keeps a thread that was waiting on the lock from creating a second
     * instance.
     */
    public static MonitorSystemModel getInstance() {
        if (instance == null) {
            synchronized (MonitorSystemModel.class) {
                if (instance == null) {
                    instance = new MonitorSystemModel();
                }
            }
        }
        return instance;
    }

    public void getInnerOpenNum(long projectId, long systemId, ControlIndexView result) {
        // Calls the comm service's getInnerTotal with both ids. Success goes to getOpenNumSuccess,
        // while failure goes to getOpenFail, whose name does not mirror the success callback.
        RetrofitManager.getCommService().getInnerTotal(projectId, systemId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerOpenResultBean>(result) {
                    @Override
                    public void onSuccess(InnerOpenResultBean resultBean) {
                        result.getOpenNumSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOpenFail(code, message);
                    }
                });
    }

    public void getInnerData(QueryInnerInfo info, BaseControlView result) {
        // Sends the QueryInnerInfo exactly as the caller built it, so any filter or paging must
        // already be set on it. Success goes to getInnerListSuccess, which getInnerDataByType,
        // getInnerBySystem and getAIInnerBySystem also use.
        RetrofitManager.getApiService().getInnerData(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean resultBean) {
                        result.getInnerListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code, message);
                    }
                });
    }

    public void getInnerDataByType(QueryInnerInfo info, BaseControlView result) {
        // Uses the same query object and callbacks as getInnerData and differs only in the API
        // service method called, so the two replies look identical to the view.
        RetrofitManager.getApiService().getInnerDataByType(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean resultBean) {
                        result.getInnerListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code, message);
                    }
                });
    }

    public void getInnerBySystem(QueryInnerInfo info, BaseControlView result) {
        // Goes through the comm service rather than the API service used by getInnerData and
        // getInnerDataByType, yet takes the same QueryInnerInfo and reports to the same list
        // callbacks.
        RetrofitManager.getCommService().getInnerBySystem(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean resultBean) {
                        result.getInnerListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code, message);
                    }
                });
    }

    public void getAIInnerBySystem(QueryAiInner info, BaseControlView result) {
        // Takes a QueryAiInner instead of QueryInnerInfo but still reports to getInnerListSuccess
        // and getInnerListFail, so its result shares a handler with the plain inner-list queries.
        RetrofitManager.getCommService().getAIInnerBySystem(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean resultBean) {
                        result.getInnerListSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code, message);
                    }
                });
    }

    public void deviceSetup(InnerInfo info, BaseControlView result) {
        // Changes a single device through the API service; its reply uses changeInnerSuccess and
        // changeInnerFail, the same callback names that ControlModeView receives from
        // updateInnerModel.
        RetrofitManager.getApiService().deviceSetup(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.changeInnerSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeInnerFail(code, message);
                    }
                });
    }

    public void batchSetup(InnerInfo info, BatchControlView result) {
        // Takes the same InnerInfo type as deviceSetup but posts through the comm service. It
        // reports to the BatchControlView's generic onSuccess and onFail instead of the
        // change-inner callbacks.
        RetrofitManager.getCommService().batchSetup(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code, message);
                    }
                });
    }

    public void getSmartFlagOpen(long projectId, long systemId, int model,
                                 AIControlView result) {
        // model is forwarded unchanged along with both ids. The SmartModeNumResultBean reply goes
        // to getOperateNumSuccess, the callback getSmartFlagClose also uses, so a view that asks
        // for both cannot tell which count arrived.
        RetrofitManager.getCommService().getSmartFlagOpen(projectId, systemId, model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean resultBean) {
                        result.getOperateNumSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code, message);
                    }
                });
    }

    public void getOneTouchSwitchStatus(long projectId, long systemId, int switchStatus,
                                        ControlIndexView result) {
        // Uses the same SmartModeNumResultBean and getOperateNumSuccess/getOperateFail pair as the
        // smart-flag queries, but on a ControlIndexView. Compare oneTouchSwitchStatus below, which
        // takes the same three arguments yet calls a different service method and reports to
        // batchStatusSuccess.
        RetrofitManager.getCommService().getOneTouchSwitchStatus(projectId, systemId, switchStatus)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean resultBean) {
                        result.getOperateNumSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code, message);
                    }
                });
    }

    public void getSmartFlagClose(long projectId, long systemId, int model,
                                  AIControlView result) {
        // Mirrors getSmartFlagOpen with the comm service's getSmartFlagClose; the argument order
        // and the callbacks are identical.
        RetrofitManager.getCommService().getSmartFlagClose(projectId, systemId, model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean resultBean) {
                        result.getOperateNumSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code, message);
                    }
                });
    }

    public void closeSmartFlag(long projectId, long systemId, String sdkId, String appId,
                               int model, AIControlView result) {
        // sdkId and appId are sent as given, alongside the ids and model. Success goes to
        // batchCloseSuccess, but failure shares batchFail with openSmartFlag, so an error callback
        // does not say which direction failed.
        RetrofitManager.getCommService().closeSmartFlag(projectId, systemId, sdkId, appId,
                model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        result.batchCloseSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code, message);
                    }
                });
    }

    public void openSmartFlag(long projectId, long systemId, String sdkId, String appId,
                              int model, AIControlView result) {
        // Takes the same arguments as closeSmartFlag in the same order; only the success callback,
        // batchOpenSuccess, tells the two apart.
        RetrofitManager.getCommService().openSmartFlag(projectId, systemId, sdkId, appId,
                model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        result.batchOpenSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code, message);
                    }
                });
    }

    public void oneTouchSwitchStatus(long projectId, long systemId, int switchStatus,
                                     ControlIndexView result) {
        // Success hands a ResultStringBean to batchStatusSuccess. Failure goes to batchFail on
        // ControlIndexView, the same name AIControlView receives from the smart-flag open and
        // close writes.
        RetrofitManager.getCommService().oneTouchSwitchStatus(projectId, systemId, switchStatus)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.batchStatusSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code, message);
                    }
                });
    }

    /**
     * Changes one device identified by imei and subCode, and reports to
     * changeInnerSuccess and changeInnerFail. batchUpdateInnerModel covers a whole system by
     * projectId and systemId and reports to changeModeSuccess and changeModeFail instead.
     */
    public void updateInnerModel(String imei, String subCode, int controlMode,
                                 ControlModeView result) {
        // Goes through the API service, while batchUpdateInnerModel goes through the comm service.
        RetrofitManager.getApiService().updateInnerModel(imei, subCode, controlMode)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.changeInnerSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeInnerFail(code, message);
                    }
                });
    }

    public void batchUpdateInnerModel(long projectId, long systemId, int controlMode,
                                      ControlModeView result) {
        // controlMode is forwarded without any range check here, so whatever int the caller passes
        // reaches the service.
        RetrofitManager.getCommService().batchUpdateInnerModel(projectId, systemId, controlMode)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.changeModeSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeModeFail(code, message);
                    }
                });
    }

    public void deviceInfo(String imei, String subCode,
                           String projectId, InnerInfoView result) {
        // projectId is a String here, unlike the long ids taken elsewhere in this class, so a
        // caller holding a long must convert it first.
        RetrofitManager.getApiService().deviceInfo(imei, subCode, projectId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerInfoResultBean>(result) {
                    @Override
                    public void onSuccess(InnerInfoResultBean resultBean) {
                        result.getInfoSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInfoFail(code, message);
                    }
                });
    }

    /**
     * machineRemarks is passed unchanged as the third argument. The reply goes to changeNameSuccess
     * and changeNameFail of the same InfoView type used by deviceInfo.
     */
    public void updateDeviceName(String imei, String subCode,
                                 String machineRemarks, InnerInfoView result) {
        RetrofitManager.getApiService().updateDeviceName(imei, subCode, machineRemarks)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.changeNameSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeNameFail(code, message);
                    }
                });
    }

    public void historyCommandData(QueryHistoryInfo info, HistoryView result) {
        // The whole paged BasePageResultBean of HistoryInfo goes to the view's onSuccess. No
        // paging is added here, so the range the view wants must travel inside QueryHistoryInfo,
        // the query type PumpModel also sends from getOperationInfo and getImuFaultList.
        RetrofitManager.getApiService().historyCommandData(info)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BasePageResultBean<HistoryInfo>>(result) {
                    @Override
                    public void onSuccess(BasePageResultBean<HistoryInfo> resultBean) {
                        result.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code, message);
                    }
                });
    }
}
