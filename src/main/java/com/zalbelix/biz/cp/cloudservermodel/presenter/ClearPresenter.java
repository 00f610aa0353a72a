/*
 * Forwards cleaning requests from a screen to a ClearModel, handing the model whichever of three
 * view interfaces the screen implements so results can be delivered back to it. The constructor
 * fills one field per interface the view implements and leaves the others null, so a request whose
 * view type the screen lacks passes null to the model. setModel must run before any request
 * method; until then clearModel is null and every call throws NullPointerException.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.ClearModel;
import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryClearHistoryIno;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ClearControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ClearHistoryView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.MonitorClearView;

import java.util.List;

public class ClearPresenter extends IPresenter {

    private MonitorClearView monitorClearView;
    private ClearControlView clearControlView;
    private ClearHistoryView historyView;
    private ClearModel clearModel;

    /**
     * Each instanceof check is independent, so one screen implementing both MonitorClearView and
     * ClearControlView gets both fields set to the same object.
     */
    public ClearPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof MonitorClearView) {
            monitorClearView = (MonitorClearView) baseView;
        }

        if (baseView instanceof ClearHistoryView){
            historyView = (ClearHistoryView) baseView;
        }

        if (baseView instanceof ClearControlView){
            clearControlView = (ClearControlView) baseView;
        }
    }

    @Override
    public void setModel(IModel model) {
        // The cast throws ClassCastException if given any other IModel.
        clearModel = (ClearModel) model;
    }

    public void getCleanHistory(QueryClearHistoryIno queryClearHistoryIno) {
        clearModel.getCleanHistory(queryClearHistoryIno,historyView);
    }

    public void getSystemCleanData(QueryClearHistoryIno queryClearHistoryIno) {
        clearModel.getSystemCleanData(queryClearHistoryIno,clearControlView);
    }

    public void getCleaningSetupCount(List<String> sns) {
        clearModel.getCleaningSetupCount(sns,clearControlView);
    }

    public void cleaningSetup(List<String> sns) {
        clearModel.cleaningSetup(sns,clearControlView);
    }

    public void getSystemCleanStatus(String sn) {
        clearModel.getSystemCleanStatus(sn,monitorClearView);
    }

    public void getSystemCleanStatusForInner(String sn) {
        clearModel.getSystemCleanStatusForInner(sn,monitorClearView);
    }

    public void systemCleaning(String sn) {
        clearModel.systemCleaning(sn,monitorClearView);
    }
}
