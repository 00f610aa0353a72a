/*
 * Sends indoor-unit control requests and routes each reply to a view callback. Each method builds
 * one call on RetrofitManager: getApiService for every method but getInnerBySystem, which uses
 * getCommService. It composes the call with RxSchedulers.applySchedulers(view) and subscribes an
 * ObserverHandler that forwards the success bean, or the failure code and message, to a view
 * method. Beyond its lazily created single instance the class keeps no state, so calls are
 * independent and matching replies to requests is left to the view. A few methods add one step: a
 * deviceSetup overload stamps a flag on the reply, the other overload wraps a raw JSON string in a
 * RequestBody, controlPeakFlag folds both outcomes into one callback, and openOrCloseDirectBlow
 * picks its success callback from a flag.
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
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryDirectBlowInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryPeakInner;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AIControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlModeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.DirectBlowCtrlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.HistoryView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PvEnergyCtrlView;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Reached only through getInstance, since the constructor is private.
 */
public class ControlModel implements IModel {

    /**
     * Stays null until getInstance first runs.
     */
    private static ControlModel instance;
    private ControlModel() {

    }

    /**
     * Creates the instance on first use. The second null check, made inside the class lock, keeps
     * two threads that both passed the first check from each building one.
     */
    public static ControlModel getInstance() {
        if (instance == null) {
            synchronized (ControlModel.class) {
                if (instance == null) {
                    instance = new ControlModel();
                }
            }
        }
        return instance;
    }

    /**
     * 空调首页内机开启数
     */
    public void getInnerOpenNum(long projectId,long areaId, ControlIndexView result) {
        // The two ids go to the getInnerTotal endpoint unchanged. Replies reach getOpenNumSuccess
        // or getOpenFail, which are distinct from the getOperateNumSuccess and getOperateFail used
        // by getOneTouchSwitchStatus on the same ControlIndexView.
        RetrofitManager.getApiService()
                .getInnerTotal(projectId,areaId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerOpenResultBean>(result) {
                    @Override
                    public void onSuccess(InnerOpenResultBean openResultBean) {
                        result.getOpenNumSuccess(openResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOpenFail(code,message);
                    }
                });
    }

    /**
     * 内机列表
     */
    public void getInnerData(QueryInnerInfo innerInfo, BaseControlView result) {
        // Six list queries in this class (this one, getAIInnerData, getInnerDataByType,
        // getInnerBySystem, getPeakInnerData and getBlowInnerData) all report to
        // getInnerListSuccess and getInnerListFail. A view that issues more than one must itself
        // track which request is outstanding.
        RetrofitManager.getApiService()
                .getInnerData(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean innerListResultBean) {
                        result.getInnerListSuccess(innerListResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code,message);
                    }
                });
    }

    /**
     * AI控制内机列表
     */
    public void getAIInnerData(QueryAiInner innerInfo, BaseControlView result) {
        // Differs from getInnerData only in its query type, QueryAiInner, and the endpoint it
        // calls; the reply callbacks are the same.
        RetrofitManager.getApiService()
                .getAIInnerData(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean innerListResultBean) {
                        result.getInnerListSuccess(innerListResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code,message);
                    }
                });
    }


    /**
     * 内机列表
     */
    public void getInnerDataByType(QueryInnerInfo innerInfo, BaseControlView result) {
        // Takes the same QueryInnerInfo as getInnerData but sends it to the getInnerDataByType
        // endpoint.
        RetrofitManager.getApiService()
                .getInnerDataByType(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean innerListResultBean) {
                        result.getInnerListSuccess(innerListResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code,message);
                    }
                });
    }

    /**
     * The only method here that uses getCommService rather than getApiService; its callbacks match
     * the other list queries.
     */
    public void getInnerBySystem(QueryInnerInfo innerInfo, BaseControlView result) {
        RetrofitManager.getCommService()
                .getInnerBySystem(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean innerListResultBean) {
                        result.getInnerListSuccess(innerListResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code,message);
                    }
                });
    }

    /**
     * 内机操作
     */
    public void deviceSetup(InnerInfo innerInfo, boolean isDirectBlowSend, BaseControlView result) {
        // isDirectBlowSend is never sent to the server. It is written onto the reply bean before
        // changeInnerSuccess runs, carrying the caller's flag through to the view. On failure the
        // flag is lost, because changeInnerFail receives only the code and message.
        RetrofitManager.getApiService()
                .deviceSetup(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        resultStringBean.setDirectBlowSend(isDirectBlowSend);
                        result.changeInnerSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeInnerFail(code,message);
                    }
                });
    }

    /**
     * 内机操作
     */
    public void deviceSetup(String innerInfo, BaseControlView result) {

        // The caller's string becomes the raw request body, encoded as UTF-8 with a JSON content
        // type and not checked here. Unlike the InnerInfo overload, this one sets no flag on the
        // reply.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), innerInfo);
        RetrofitManager.getApiService()
                .deviceSetup(body)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.changeInnerSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeInnerFail(code,message);
                    }
                });
    }

    /**
     * 内机操作-批量
     */
    public void batchSetup(InnerInfo innerInfo, BatchControlView result) {
        // Batch changes report through the generic onSuccess and onFail of BatchControlView, not
        // through the changeInner callbacks used by deviceSetup.
        RetrofitManager.getApiService()
                .batchSetup(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code,message);
                    }
                });
    }

    /**
     * AI智控-统计开启数
     */
    public void getSmartFlagOpen(long projectId, long areaId, int model,AIControlView result) {
        // Open and close counts (see getSmartFlagClose) both arrive through getOperateNumSuccess,
        // so a view that requests both must track which reply is which. The model argument is
        // forwarded unchanged.
        RetrofitManager.getApiService()
                .getSmartFlagOpen(projectId,areaId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean smartModeNumResultBean) {
                        result.getOperateNumSuccess(smartModeNumResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code,message);
                    }
                });
    }

    /**
     * 空调首页-一键开启关闭-开启总数
     */
    public void getOneTouchSwitchStatus(long projectId,long areaId, int switchStatus,ControlIndexView result) {
        // switchStatus is passed unchanged. The count arrives at getOperateNumSuccess rather than
        // getOpenNumSuccess, which keeps it apart from getInnerOpenNum's reply on the same view.
        RetrofitManager.getApiService()
                .getOneTouchSwitchStatus(projectId,areaId,switchStatus)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean smartModeNumResultBean) {
                        result.getOperateNumSuccess(smartModeNumResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code,message);
                    }
                });
    }

    /**
     * AI智控-统计关闭数
     */
    public void getSmartFlagClose(long projectId, long areaId, int model,AIControlView result) {
        // Mirror of getSmartFlagOpen on the close endpoint, with the arguments forwarded in the
        // same order.
        RetrofitManager.getApiService()
                .getSmartFlagClose(projectId,areaId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean smartModeNumResultBean) {
                        result.getOperateNumSuccess(smartModeNumResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code,message);
                    }
                });
    }

    /**
     * AI智控-批量关闭
     */
    public void closeSmartFlag(long projectId, long areaId,String sdkId,String appId, int model,AIControlView result) {
        // Close and open share batchFail on failure, so only the success callback says which
        // operation ran. The sdkId and appId values are passed through as strings without parsing.
        RetrofitManager.getApiService()
                .closeSmartFlag(projectId,areaId,sdkId,appId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        result.batchCloseSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code,message);
                    }
                });
    }

    /**
     * AI智控-批量开启
     */
    public void openSmartFlag(long projectId, long areaId,String sdkId,String appId, int model,AIControlView result) {
        // Arguments go out in the same order as in closeSmartFlag: projectId, areaId, sdkId,
        // appId, then model.
        RetrofitManager.getApiService()
                .openSmartFlag(projectId,areaId,sdkId,appId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        result.batchOpenSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code,message);
                    }
                });
    }

    /**
     * 首页一键开启关闭
     */
    public void oneTouchSwitchStatus(long projectId, long areaId,int switchStatus,ControlIndexView result) {
        // The switchStatus value is forwarded unchanged. Success goes to batchStatusSuccess and
        // failure to batchFail.
        RetrofitManager.getApiService()
                .oneTouchSwitchStatus(projectId,areaId,switchStatus)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultBean) {
                        result.batchStatusSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code,message);
                    }
                });
    }



    /**
     * 单个内机模式修改或温度
     */
    public void updateInnerModel(String imei, String subCode, int controlMode,ControlModeView result) {
        // controlMode is sent for the unit named by imei and subCode. Every value is sent as
        // given, and none is checked here.
        RetrofitManager.getApiService()
                .updateInnerModel(imei,subCode,controlMode)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.changeInnerSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeInnerFail(code,message);
                    }
                });

    }

    /**
     * 批量内机模式修改或温度
     */
    public void batchUpdateInnerModel(long projectId, long areaId, int controlMode,ControlModeView result) {
        // updateInnerModel reports to changeInnerSuccess and changeInnerFail, while this area-wide
        // change reports to changeModeSuccess and changeModeFail. A ControlModeView can therefore
        // separate single-unit replies from batch replies.
        RetrofitManager.getApiService()
                .batchUpdateInnerModel(projectId,areaId,controlMode)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.changeModeSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeModeFail(code,message);
                    }
                });
    }

    /**
     * 网关设备信息
     */
    public void deviceInfo(String imei, String subCode, String projectId,InnerInfoView result) {
        // projectId is a String here, while other methods take long ids; all three strings go to
        // the endpoint unchanged.
        RetrofitManager.getApiService()
                .deviceInfo(imei,subCode,projectId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerInfoResultBean>(result) {
                    @Override
                    public void onSuccess(InnerInfoResultBean infoResultBean) {
                        result.getInfoSuccess(infoResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInfoFail(code,message);
                    }
                });
    }

    /**
     * 修改网关设备名称
     */
    public void updateDeviceName(String imei, String subCode, String machineRemarks,InnerInfoView result) {
        // machineRemarks is sent as given; the reply goes to changeNameSuccess or changeNameFail.
        RetrofitManager.getApiService()
                .updateDeviceName(imei,subCode,machineRemarks)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.changeNameSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.changeNameFail(code,message);
                    }
                });
    }


    /**
     * 历史指令
     */
    public void historyCommandData(QueryHistoryInfo queryHistoryInfo
            , HistoryView result) {

        // The query object is sent unchanged. The paged HistoryInfo result arrives in a
        // BasePageResultBean and goes to the view's generic onSuccess.
        RetrofitManager.getApiService()
                .historyCommandData(queryHistoryInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BasePageResultBean<HistoryInfo>>(result) {
                    @Override
                    public void onSuccess(BasePageResultBean<HistoryInfo> basePageResultBean) {
                        result.onSuccess(basePageResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code,message);
                    }
                });
    }


    /**
     * 操作记录流水
     */
    public void addOperationRecord(InnerInfo innerInfo
            , InnerInfoView result) {

        // Success goes to onAddSuccess, but failure uses the generic onFail, which
        // controlSmartFlag also uses on InnerInfoView, so a failure callback alone does not say
        // which request failed.
        RetrofitManager.getApiService()
                .addOperationRecord(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        result.onAddSuccess(baseResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code,message);
                    }
                });
    }

    /**
     * AI智控开关
     */
    public void controlSmartFlag(String appId, String imei,
                                 String sdkId, String subCode, String smartFlag,InnerInfoView result) {
        // All five values are strings passed through unchanged; any formatting, such as for
        // smartFlag, is the caller's job.
        RetrofitManager.getApiService()
                .controlSmartFlag(appId,imei,sdkId,subCode,smartFlag)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        result.onChangeAiSuccess(baseResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onFail(code,message);
                    }
                });
    }

    /**
     * 峰谷节能开启
     */
    public void openPeakValleyFlag(long projectId, long areaId,String sdkId,String appId, int model, PvEnergyCtrlView result) {
        // This open and close pair keeps the smart-flag pair's argument order and callback names
        // but reports to a PvEnergyCtrlView; both outcomes fail through batchFail.
        RetrofitManager.getApiService()
                .openPeakValleyFlag(projectId,areaId,sdkId,appId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        result.batchOpenSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code,message);
                    }
                });
    }

    /**
     * 峰谷节能关闭
     */
    public void closePeakValleyFlag(long projectId, long areaId,String sdkId,String appId, int model, PvEnergyCtrlView result) {
        RetrofitManager.getApiService()
                .closePeakValleyFlag(projectId,areaId,sdkId,appId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        result.batchCloseSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code,message);
                    }
                });
    }

    /**
     * 峰谷节能-统计开启数
     */
    public void getPeakFlagOpen(long projectId, long areaId, int model,PvEnergyCtrlView result) {
        // Calls the service's getPeakValleyFlagOpen. Open and close counts both reach
        // getOperateNumSuccess, so, as with the smart-flag counts, the view must match each reply
        // to its request.
        RetrofitManager.getApiService()
                .getPeakValleyFlagOpen(projectId,areaId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean smartModeNumResultBean) {
                        result.getOperateNumSuccess(smartModeNumResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // Failures of the open count and the close count both land in
                        // getOperateFail.
                        result.getOperateFail(code,message);
                    }
                });
    }

    /**
     * 峰谷节能-统计关闭数
     */
    public void getPeakFlagClose(long projectId, long areaId, int model,PvEnergyCtrlView result) {
        RetrofitManager.getApiService()
                .getPeakValleyFlagClose(projectId,areaId,model)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean smartModeNumResultBean) {
                        result.getOperateNumSuccess(smartModeNumResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code,message);
                    }
                });
    }

    /**
     * 峰谷节能控制
     */
    public void controlPeakFlag(String appId, String imei, String sdkId, String subCode, int peakValleyFlag,InnerInfoView result) {
        // peakValleyFlag is passed as an int, whereas controlSmartFlag takes its flag as a String.
        RetrofitManager.getApiService()
                .controlPeakValleyFlag(appId,imei,sdkId,subCode,peakValleyFlag)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        // Both outcomes use one callback. Success passes true, the bean and empty
                        // strings for code and message; failure passes false, a null bean, and the
                        // server's code and message. The view must check the boolean before
                        // touching the bean.
                        result.onChangePeakValley(true,baseResultBean,"","");
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.onChangePeakValley(false,null,code,message);
                    }
                });
    }

    /**
     * 峰谷开关内机列表
     */
    public void getPeakInnerData(QueryPeakInner innerInfo, BaseControlView result) {
        // Peak-valley list query; it uses the same callbacks as the other list queries.
        RetrofitManager.getApiService()
                .getPeakInnerData(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean innerListResultBean) {
                        result.getInnerListSuccess(innerListResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code,message);
                    }
                });
    }

    /**
     * 直吹开关内机列表
     */
    public void getBlowInnerData(QueryDirectBlowInner innerInfo, BaseControlView result) {
        // Calls the service's getDirectBlowInnerData with the query unchanged.
        RetrofitManager.getApiService()
                .getDirectBlowInnerData(innerInfo)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<InnerListResultBean>(result) {
                    @Override
                    public void onSuccess(InnerListResultBean innerListResultBean) {
                        result.getInnerListSuccess(innerListResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getInnerListFail(code,message);
                    }
                });
    }

    /**
     * 获取直吹开关开启和关闭数量
     */
    public void getDirectBlowOpNum(Map<String,String> params, DirectBlowCtrlView result) {
        // Parameters arrive as a map and are sent as is, so the caller decides which keys are
        // present. The open and close counts come back together in one SmartModeNumResultBean
        // passed to getOperateNumSuccess.
        RetrofitManager.getApiService()
                .getDirectBlowOpNum(params)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SmartModeNumResultBean>(result) {
                    @Override
                    public void onSuccess(SmartModeNumResultBean numResultBean) {
                        result.getOperateNumSuccess(numResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getOperateFail(code,message);
                    }
                });
    }

    /**
     * 直吹开关开启和关闭
     */
    public void openOrCloseDirectBlow(Map<String,String> params,boolean isOpen, DirectBlowCtrlView result) {
        // Only the map is sent; isOpen never reaches the server. isOpen only picks the success
        // callback, so it must agree with what the map asks for, or the view files the reply under
        // the wrong action.
        RetrofitManager.getApiService()
                .openOrCloseDirectBlow(params)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResultBean>(result) {
                    @Override
                    public void onSuccess(BaseResultBean baseResultBean) {
                        // true calls batchOpenSuccess and false calls batchCloseSuccess; failures
                        // go to batchFail in either case.
                        if (isOpen){
                            result.batchOpenSuccess(baseResultBean);
                        }else {
                            result.batchCloseSuccess(baseResultBean);
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.batchFail(code,message);
                    }
                });
    }
}
