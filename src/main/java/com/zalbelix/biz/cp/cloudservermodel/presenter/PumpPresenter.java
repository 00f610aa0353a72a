/*
 * Forwards pump, project, weather and IMU requests from a screen to a PumpModel, handing each call
 * the view that will receive its result. The constructor keeps the one view under each of three
 * interfaces it implements. setModel must run before any request method, since each one
 * dereferences pumpModel.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.PumpModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AddHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PumpIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PumpInfoView;

public class PumpPresenter extends IPresenter {

    private PumpModel pumpModel;
    private PumpInfoView pumpInfoView;
    private PumpIndexView pumpIndexView;
    private BaseRequestView<BaseResultBean> baseView;

    public PumpPresenter(IBaseView baseView) {
        super(baseView);
        // The checks are independent, so a view implementing several interfaces fills several
        // fields. Any interface it lacks leaves that field null, and the model then receives that
        // null.
        if (baseView instanceof BaseRequestView) {
            this.baseView = (BaseRequestView) baseView;
        }
        if (baseView instanceof PumpIndexView) {
            pumpIndexView = (PumpIndexView) baseView;
        }
        if (baseView instanceof PumpInfoView) {
            pumpInfoView = (PumpInfoView) baseView;
        }
    }

    @Override
    public void setModel(IModel iModel) {
        // Any other model type is ignored, which leaves pumpModel as it was, and null if it was
        // never set.
        if (iModel instanceof PumpModel) {
            pumpModel = (PumpModel) iModel;
        }
    }

    /**
     * Device info, the real-time list and operation info report to the BaseRequestView reference
     * rather than to the pump-specific views.
     */
    public void getPumpDeviceInfo(String devId, long pid) {
        pumpModel.getPumpDeviceInfo(devId, pid, baseView);
    }

    public void getPumpProjectList() {
        pumpModel.getPumpProjectList(pumpIndexView);
    }

    public void getProjectWeather(long pid) {
        pumpModel.getProjectWeather(pid, pumpIndexView);
    }

    public void getImuInfo(String imuCode, long projectId) {
        pumpModel.getImuInfo(imuCode, projectId, pumpInfoView);
    }

    public void getImuModels( long projectId) {
        pumpModel.getImuModels(projectId, pumpIndexView);
    }

    public void getImuRealTimeList(String imuCode) {
        pumpModel.getImuRealTimeList(imuCode, baseView);
    }

    public void getOperationInfo(QueryHistoryInfo query) {
        pumpModel.getOperationInfo(query, baseView);
    }

    public void getTempRange(String imuCode) {
        pumpModel.getTempRange(imuCode, pumpInfoView);
    }

    public void getImuFaultList(QueryHistoryInfo query) {
        pumpModel.getImuFaultList(query, pumpInfoView);
    }

    public void addOperationInfo(AddHistoryInfo addHistoryInfo) {
        pumpModel.addOperationInfo(addHistoryInfo, pumpInfoView);
    }

}
