package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorSystemModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryAiInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AIControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlModeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.HistoryView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;

public class MonitorSystemPresenter extends IPresenter {

    private AIControlView aiView;
    private BatchControlView batchControlView;
    private ControlIndexView indexView;
    private BaseControlView baseControlView;
    private HistoryView historyView;
    private ControlModeView modeView;
    private InnerInfoView innerView;

    private MonitorSystemModel controlModel;

    @Override
    public void setModel(IModel model) {
        controlModel = (MonitorSystemModel) model;
    }

    public MonitorSystemPresenter(IBaseView view) {
        super(view);
        if (view instanceof HistoryView) {
            historyView = (HistoryView) view;
        }
        if (view instanceof BatchControlView) {
            batchControlView = (BatchControlView) view;
        }
        if (view instanceof BaseControlView) {
            baseControlView = (BaseControlView) view;
        }
        if (view instanceof ControlIndexView) {
            indexView = (ControlIndexView) view;
        }
        if (view instanceof AIControlView) {
            aiView = (AIControlView) view;
        }
        if (view instanceof ControlModeView) {
            modeView = (ControlModeView) view;
        }
        if (view instanceof InnerInfoView) {
            innerView = (InnerInfoView) view;
        }


    }

    public void getInnerOpenNum(long projectId, long systemId) {
        controlModel.getInnerOpenNum(projectId, systemId, indexView);
    }

    public void getInnerData(QueryInnerInfo innerInfo) {
        controlModel.getInnerData(innerInfo, baseControlView);
    }

    public void getInnerDataByType(QueryInnerInfo queryCus) {
        controlModel.getInnerDataByType(queryCus, baseControlView);
    }

    public void getInnerBySystem(QueryInnerInfo queryInnerInfo) {
        controlModel.getInnerBySystem(queryInnerInfo, baseControlView);
    }

    public void getAIInnerBySystem(QueryAiInner queryAiInner) {
        controlModel.getAIInnerBySystem(queryAiInner, baseControlView);
    }

    public void deviceSetup(InnerInfo result) {
        controlModel.deviceSetup(result, baseControlView);
    }

    public void batchSetup(InnerInfo queryAiInner) {
        controlModel.batchSetup(queryAiInner, batchControlView);
    }

    public void getSmartFlagOpen(long projectId, long systemId, int count) {
        controlModel.getSmartFlagOpen(projectId, systemId, count, aiView);
    }

    public void getSmartFlagClose(long projectId, long systemId, int count) {
        controlModel.getSmartFlagClose(projectId, systemId, count, aiView);
    }

    public void getOneTouchSwitchStatus(long projectId, long systemId, int count) {
        controlModel.getOneTouchSwitchStatus(projectId, systemId, count, indexView);
    }

    public void closeSmartFlag(long projectId, long systemId, String deviceId, String innerId, int count) {
        controlModel.closeSmartFlag(projectId, systemId, deviceId, innerId, count, aiView);
    }

    public void openSmartFlag(long projectId, long systemId, String deviceId, String innerId, int count) {
        controlModel.openSmartFlag(projectId, systemId, deviceId, innerId, count, aiView);
    }

    public void oneTouchSwitchStatus(long projectId, long systemId, int status) {
        controlModel.oneTouchSwitchStatus(projectId, systemId, status, indexView);
    }

    public void updateInnerModel(String deviceId, String innerId, int innerModelStatus) {
        controlModel.updateInnerModel(deviceId, innerId, innerModelStatus, modeView);
    }

    public void batchUpdateInnerModel(long projectId, long systemId, int status) {
        controlModel.batchUpdateInnerModel(projectId, systemId, status, modeView);
    }

    public void getInner(String deviceCode, String systemCode, String innerCode) {
        controlModel.deviceInfo(deviceCode, systemCode, innerCode, innerView);
    }

    public void updateDeviceName(String deviceId, String name, String remark) {
        controlModel.updateDeviceName(deviceId, name, remark, innerView);
    }

    public void historyCommandData(QueryHistoryInfo queryHistoryInfo) {
        controlModel.historyCommandData(queryHistoryInfo, historyView);
    }
}
