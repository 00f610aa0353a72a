/*
 * Lazily created singleton for system control: it fetches paged history, sends lock/unlock,
 * low-power standby and mute commands, reads the mute record, renames a system, loads batch system
 * data and loads a system list. Each method sends one request through RetrofitManager's API
 * service, composes it with RxSchedulers.applySchedulers for the caller's view, and lets an
 * ObserverHandler route the outcome to that view. Several callbacks take a success flag with a
 * payload and a message: true with data and an empty string on success, false with null (or -1)
 * and the server message on failure. The instance holds no request state, so concurrent commands
 * stay independent.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResponseBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryName;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemHistory;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchSystemView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemCtrlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemHistoryView;

public class SystemCtrlModel implements IModel {
    private static SystemCtrlModel instance;

    private SystemCtrlModel() {
    }

    /**
     * The outer null test avoids locking after creation; the test repeated under the lock makes a
     * thread that was waiting on the lock reuse the instance another thread has just built.
     */
    public static SystemCtrlModel getInstance() {
        if (instance == null) {
            synchronized (SystemCtrlModel.class) {
                if (instance == null) {
                    instance = new SystemCtrlModel();
                }
            }
        }
        return instance;
    }

    /**
     * 历史记录
     *
     * @param model
     * @param result
     */
    public void getSystemCtrlHistory(QuerySystemHistory model, final SystemHistoryView result) {
        // The query object is sent as built by the caller, and the page of history entries it
        // returns is passed to the view without change.
        RetrofitManager.getApiService().systemHistoryData(model)
                .compose(RxSchedulers.<BasePageResultBean<SystemHistoryInfo>>applySchedulers(result))
                .subscribe(new ObserverHandler<BasePageResultBean<SystemHistoryInfo>>(result) {
                    @Override
                    public void onSuccess(BasePageResultBean<SystemHistoryInfo> systemHistoryModelBasePageResultBean) {
                        result.onSuccess(systemHistoryModelBasePageResultBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onFail(errorCode, message);
                    }
                });
    }

    /**
     * 系统锁定解锁
     *
     * @param model
     * @param result
     */
    public void updateModelLock(SystemControlModel model, final SystemBaseView result) {
        // Lock and unlock both go through the updateBootMode endpoint. On success the view gets
        // onLockResponse(true, response, ""); on failure it gets (false, null, message), so the
        // view must check the flag before it reads the response.
        RetrofitManager.getApiService().updateBootMode(model)
                .compose(RxSchedulers.<BaseResponseBean<Object>>applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(result) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> objectBaseResponseBean) {
                        result.onLockResponse(true, objectBaseResponseBean, "");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onLockResponse(false, null, message);
                    }
                });
    }

    /**
     * 低功耗待机
     *
     * @param model
     * @param result
     */
    public void updateLowStandby(SystemControlModel model, final SystemBaseView result) {
        // Same flag, response and message pattern as the lock call, delivered through
        // onLowResponse.
        RetrofitManager.getApiService().updateLowStandby(model)
                .compose(RxSchedulers.<BaseResponseBean<Object>>applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(result) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> objectBaseResponseBean) {
                        result.onLowResponse(true, objectBaseResponseBean, "");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onLowResponse(false, null, message);
                    }
                });
    }

    /**
     * 静音操作
     *
     * @param model
     * @param result
     */
    public void updateMute(SystemControlModel model, final SystemBaseView result) {
        // The mute command follows the same pattern, with its outcome sent to onMuteResponse.
        RetrofitManager.getApiService().updateMuteOperator(model)
                .compose(RxSchedulers.<BaseResponseBean<Object>>applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(result) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> objectBaseResponseBean) {
                        result.onMuteResponse(true,objectBaseResponseBean,"");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onMuteResponse(false,null,message);
                    }
                });
    }

    /**
     * 获取静音操作记录
     *
     * @param model
     * @param result
     */
    public void getMuteHistory(SystemControlModel model, final SystemCtrlView result) {
        // The response data is an Integer, and only that value is forwarded on success. A failure
        // sends -1 in its place, so a server error reaches the view as onMuteHistory(false, -1,
        // message).
        RetrofitManager.getApiService().getMuteOperatorHistory(model)
                .compose(RxSchedulers.<BaseResponseBean<Integer>>applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResponseBean<Integer>>(result) {
                    @Override
                    public void onSuccess(BaseResponseBean<Integer> objectBaseResponseBean) {
                        result.onMuteHistory(true,objectBaseResponseBean.getData(),"");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onMuteHistory(false,-1,message);
                    }
                });
    }

    /**
     * 系统命名
     *
     * @param model
     * @param result
     */
    public void updateSystemName(QueryName model, final SystemCtrlView result) {
        // The rename response body is dropped; the view learns only true with an empty message, or
        // false with the server message.
        RetrofitManager.getApiService().updateSystemName(model)
                .compose(RxSchedulers.<BaseResponseBean<Object>>applySchedulers(result))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(result) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> objectBaseResponseBean) {
                        result.onUpdateName(true, "");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onUpdateName(false, message);
                    }
                });
    }

    /**
     * 获取批量系统数据
     *
     * @param model
     * @param result
     */
    public void getAllSystemInfo(String model, final BatchSystemView result) {
        // Unlike the other calls here, the query is a String passed straight to the endpoint. On
        // success only the data inside SystemDataBean is forwarded; on failure null is sent with
        // the message.
        RetrofitManager.getApiService().getAllSystemInfo(model)
                .compose(RxSchedulers.<SystemDataBean>applySchedulers(result))
                .subscribe(new ObserverHandler<SystemDataBean>(result) {
                    @Override
                    public void onSuccess(SystemDataBean systemDataBean) {
                        result.onAllSystemInfo(true, systemDataBean.getData(), "");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onAllSystemInfo(false, null, message);
                    }
                });
    }

    /**
     * 获取系统列表
     *
     * @param model
     * @param result
     */
    public void getSystemList(QuerySystemDetail model, final SystemCtrlView result) {
        // The list comes from the getSystemDetail endpoint and the whole SystemListResultBean goes
        // to getDataSuccess, while failures keep their error code for getDataFail.
        RetrofitManager.getApiService().getSystemDetail(model)
                .compose(RxSchedulers.<SystemListResultBean>applySchedulers(result))
                .subscribe(new ObserverHandler<SystemListResultBean>(result) {
                    @Override
                    public void onSuccess(SystemListResultBean systemListModel) {
                        result.getDataSuccess(systemListModel);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.getDataFail(errorCode, message);
                    }
                });

    }
}
