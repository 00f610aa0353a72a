/*
 * Forwards the monitoring queries to MonitorModel: project summary, system list, real-time faults,
 * system detail and low-standby status. Each query passes the view field that matches the
 * interface the view implements.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ErrorListView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.MonitorIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemDetailView;

public class MonitorPresenter extends IPresenter {

    private MonitorIndexView indexView;
    private ErrorListView errorListView;
    private SystemDetailView detailView;
    private MonitorModel monitorModel;

    @Override
    public void setModel(IModel model) {
        // Unlike the other presenters, a model of the wrong type falls back to the
        // MonitorModel.getInstance() value instead of throwing. So does null, because instanceof
        // is false for null.
        if (model instanceof MonitorModel) {
            monitorModel = (MonitorModel) model;
        } else {
            monitorModel = MonitorModel.getInstance();
        }

    }

    public MonitorPresenter(IBaseView view) {
        super(view);
        // Fields whose interface the view does not implement stay null and are passed as null to
        // the model.
        if (view instanceof MonitorIndexView) indexView = (MonitorIndexView) view;
        if (view instanceof ErrorListView) errorListView = (ErrorListView) view;
        if (view instanceof SystemDetailView) detailView = (SystemDetailView) view;
    }


    public void getProjectSummary(long projectId) {
        monitorModel.getProjectSummary(projectId, indexView);
    }

    public void getSystemList(long projectId) {
        monitorModel.getSystemList(projectId, indexView);
    }

    public void findFaultByRealTime(long id) {
        monitorModel.findFaultByRealTime(id, errorListView);
    }

    public void getSystemDetail(long id) {
        monitorModel.getSystemDetail(id, detailView);
    }

    public void getLowStandbyStatus(long systemId) {
        // The model method is named getLowStandby; its result goes to detailView.
        monitorModel.getLowStandby(systemId, detailView);
    }


}
