/*
 * Forwards energy report and electricity price requests to an EnergyReportModel. Top data, saving
 * and lookup by project report to baseRequestView, while the paged price log reports to
 * historyView; either field is null if the screen lacks that interface. setModel must be called
 * before any request.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.EnergyReportModel;
import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricCharge;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PriceHistoryView;

public class EnergyReportPresenter extends IPresenter {

    private BaseRequestView<BaseResultBean> baseRequestView;
    private PriceHistoryView historyView;
    private EnergyReportModel reportModel;

    public EnergyReportPresenter(IBaseView baseView) {
        super(baseView);
        // instanceof cannot check the generic type argument, so the cast to
        // BaseRequestView<BaseResultBean> is unchecked and any BaseRequestView is accepted.
        if (baseView instanceof BaseRequestView)
            baseRequestView = (BaseRequestView<BaseResultBean>) baseView;
        if (baseView instanceof PriceHistoryView)
            historyView = (PriceHistoryView) baseView;
    }

    @Override
    public void setModel(IModel model) {
        reportModel = (EnergyReportModel) model;
    }

    public void getTopData(long projectId) {
        reportModel.getTopData(projectId,baseRequestView);
    }

    public void saveOrUpdate(ElectricCharge electricCharge) {
        reportModel.saveOrUpdate(electricCharge,baseRequestView);
    }

    public void findByProjectId(long projectId) {
        reportModel.findByProjectId(projectId,baseRequestView);
    }

    public void findPageLogByProjectId(long projectId) {
        // Page number and page count are read from historyView at call time, so the screen must
        // implement PriceHistoryView or this call throws NullPointerException.
        reportModel.findPageLogByProjectId(projectId,historyView.getPageNum(),historyView.getPageCount(),historyView);
    }
}
