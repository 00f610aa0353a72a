/*
 * Wraps the cleaning endpoints of the clear service behind one shared instance. Each public method
 * builds a call from RetrofitManager.getClearService() and composes it with
 * RxSchedulers.applySchedulers, passing the caller's view. It then subscribes an ObserverHandler
 * whose onSuccess and onFail forward the reply to a method on that same view. Nothing is returned
 * and no state is kept between calls, so the view callbacks are the only way results come back.
 * Two methods first join a list of ids into one comma-separated string before sending it.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearCountBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearSystemBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemCleanDataBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryClearHistoryIno;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ClearControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ClearHistoryView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.MonitorClearView;

import java.util.List;

/**
 * Obtained only through getInstance, since the constructor is private.
 */
public class ClearModel implements IModel {

    /**
     * Holds the single instance; stays null until the first getInstance call.
     */
    private static ClearModel instance;
    private ClearModel() {

    }

    /**
     * The outer null check lets later calls return without taking the lock. The inner check, made
     * while holding the class lock, keeps two threads that both saw null from each creating an
     * instance.
     */
    public static ClearModel getInstance() {
        if (instance == null) {
            synchronized (ClearModel.class) {
                if (instance == null) {
                    instance = new ClearModel();
                }
            }
        }
        return instance;
    }

    /**
     * 清洁历史记录
     */
    public void getCleanHistory(QueryClearHistoryIno ino,ClearHistoryView result) {
        // The query object is sent unchanged; the paged result goes to getHistorySuccess, and a
        // failure sends its code and message to getFail.
        RetrofitManager.getClearService()
                .getCleanHistory(ino)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<BasePageResultBean<ClearHistoryInfo>>(result) {
                    @Override
                    public void onSuccess(BasePageResultBean<ClearHistoryInfo> basePageResultBean) {
                        result.getHistorySuccess(basePageResultBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getFail(code,message);
                    }
                });
    }



    /**
     * 系统清洁数据
     */
    public void getSystemCleanData(QueryClearHistoryIno ino,ClearControlView result) {
        // Takes the same query type as getCleanHistory but reports through ClearControlView, whose
        // getListSuccess receives the reply.
        RetrofitManager.getClearService()
                .getSystemCleanData(ino)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<SystemCleanDataBean>(result) {
                    @Override
                    public void onSuccess(SystemCleanDataBean systemCleanDataBean) {
                        result.getListSuccess(systemCleanDataBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getFail(code,message);
                    }
                });
    }

    /**
     * 清洁操作-目标数
     */
    public void getCleaningSetupCount(List<String> list, ClearControlView result) {
        // Joins the ids with a comma after each one, e.g. ["12","34"] builds "12,34," and the trim
        // below leaves "12,34"; a single ["7"] ends as "7". A null list throws
        // NullPointerException in the loop.
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s).append(",");
        }
        String idStr = builder.toString();
        // The length check guards the substring call: for an empty list idStr is "", there is no
        // trailing comma to drop, and the empty string is sent as it is.
        if (idStr.length()>0){
            idStr = idStr.substring(0,idStr.length()-1);
        }
        RetrofitManager.getClearService()
                .getCleaningSetupCount(idStr)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ClearCountBean>(result) {
                    @Override
                    public void onSuccess(ClearCountBean countBean) {
                        result.getOperaNumSuccess(countBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getFail(code,message);
                    }
                });
    }

    /**
     * 内机清洁
     */
    public void cleaningSetup(List<String> list, ClearControlView result) {
        // Same joining as in getCleaningSetupCount; duplicates are kept, so ["5","5"] is sent as
        // "5,5".
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s).append(",");
        }
        String idStr = builder.toString();
        if (idStr.length()>0){
            idStr = idStr.substring(0,idStr.length()-1);
        }
        // Success arrives as setUpSuccess rather than getOperaNumSuccess, so a ClearControlView
        // can tell a cleaning reply from a count reply, although both fail through getFail.
        RetrofitManager.getClearService()
                .cleaningSetup(idStr)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.setUpSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getFail(code,message);
                    }
                });
    }

    /**
     * 系统清洁状态
     */
    public void getSystemCleanStatus(String systemId,MonitorClearView result) {
        // This method and getSystemCleanStatusForInner call different endpoints but both report to
        // getStatusSuccess, so a view that starts both cannot tell which reply arrived.
        RetrofitManager.getClearService()
                .getSystemCleanStatus(systemId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ClearSystemBean>(result) {
                    @Override
                    public void onSuccess(ClearSystemBean clearSystemBeans) {
                        result.getStatusSuccess(clearSystemBeans);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getFail(code,message);
                    }
                });
    }

    /**
     * 系统清洁状态
     */
    public void getSystemCleanStatusForInner(String systemId,MonitorClearView result) {
        RetrofitManager.getClearService()
                .getSystemCleanStatusForInner(systemId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ClearSystemBean>(result) {
                    @Override
                    public void onSuccess(ClearSystemBean clearSystemBeans) {
                        result.getStatusSuccess(clearSystemBeans);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getFail(code,message);
                    }
                });
    }

    /**
     * 系统清洁
     */
    public void systemCleaning(String systemId,MonitorClearView result) {
        // Starting a system cleaning also yields a ClearSystemBean, but it goes to setUpSuccess
        // instead of getStatusSuccess, which keeps it apart from the two status queries on the
        // same view.
        RetrofitManager.getClearService()
                .systemCleaning(systemId)
                .compose(RxSchedulers.applySchedulers(result))
                .subscribe(new ObserverHandler<ClearSystemBean>(result) {
                    @Override
                    public void onSuccess(ClearSystemBean clearSystemBeans) {
                        result.setUpSuccess(clearSystemBeans);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        result.getFail(code,message);
                    }
                });
    }
}
