/*
 * Singleton that wraps four energy-report and electricity-price calls on the shared API service.
 * Each method passes its arguments unchanged to the matching API call, composes it with
 * RxSchedulers bound to the view, and subscribes an ObserverHandler. That handler forwards either
 * the typed result or the failure code and message. The first three methods report to a
 * BaseRequestView<BaseResultBean>, so their different result beans all arrive through one
 * onSuccess method. The price-log query reports to a PriceHistoryView instead.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.EnergyTopResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PriceHistoryBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PriceTypeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricCharge;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PriceHistoryView;

public class EnergyReportModel implements IModel{
    private EnergyReportModel() {
    }

    /**
     * Set lazily by getInstance. No other fields exist, so the shared instance carries no
     * per-request state between calls.
     */
    private static EnergyReportModel instance;

    public static EnergyReportModel getInstance() {
        // The outer check avoids locking on every call. The inner check, under the class lock,
        // ensures that threads racing past the first check create only one instance between them.
        if (instance == null) {
            synchronized (EnergyReportModel.class) {
                if (instance == null) {
                    instance = new EnergyReportModel();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the top-level figures for one project. If the same view is passed to findByProjectId
     * or saveOrUpdate, it shares this onSuccess, so only the bean's runtime type tells the results
     * apart.
     */
    public void getTopData(long projectId, BaseRequestView<BaseResultBean> requestView){
        RetrofitManager.getApiService().getTopData(projectId)
                .compose(RxSchedulers.applySchedulers(requestView))
                .subscribe(new ObserverHandler<EnergyTopResultBean>(requestView) {
                    @Override
                    public void onSuccess(EnergyTopResultBean resultBean) {
                        requestView.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        requestView.onFail(code, msg);
                    }
                });
    }

    /**
     * Looks up price-type data by project id. Like getTopData, success delivers the typed bean
     * through the generic onSuccess, and failure delivers the code and message through onFail.
     */
    public void findByProjectId(long projectId, BaseRequestView<BaseResultBean> requestView){
        RetrofitManager.getApiService().findByProjectId(projectId)
                .compose(RxSchedulers.applySchedulers(requestView))
                .subscribe(new ObserverHandler<PriceTypeResultBean>(requestView) {
                    @Override
                    public void onSuccess(PriceTypeResultBean resultBean) {
                        requestView.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        requestView.onFail(code, msg);
                    }
                });
    }

    /**
     * Passes electricCharge unchanged to the API call. The response is handled as a plain
     * BaseResultBean, and no typed payload is read from it here.
     */
    public void saveOrUpdate(ElectricCharge electricCharge, BaseRequestView<BaseResultBean> requestView){
        RetrofitManager.getApiService().saveOrUpdate(electricCharge)
                .compose(RxSchedulers.applySchedulers(requestView))
                .subscribe(new ObserverHandler<BaseResultBean>(requestView) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        requestView.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        requestView.onFail(code, msg);
                    }
                });
    }

    /**
     * Fetches a paged price-change log. pageNum and pageCount go to the API as given, with no
     * defaults or bounds checks here. Failures go to historyView.getFail rather than a
     * list-specific callback.
     */
    public void findPageLogByProjectId(long projectId, int pageNum, int pageCount, PriceHistoryView historyView){
        RetrofitManager.getApiService().findPageLogByProjectId(projectId, pageNum, pageCount)
                .compose(RxSchedulers.applySchedulers(historyView))
                .subscribe(new ObserverHandler<PriceHistoryBean>(historyView) {
                    @Override
                    public void onSuccess(PriceHistoryBean resultBean) {
                        historyView.getHistorySuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        historyView.getFail(code, msg);
                    }
                });
    }
}
