/*
 * Routes inner-unit control and monitoring requests to MonitorSystemModel. The constructor keeps
 * the view in every one of the seven view fields whose interface it implements. Each method passes
 * one of those fields, so results from a method go nowhere useful unless the view implements that
 * method's interface. indexView receives open counts and one-touch switching; baseControlView
 * receives the inner-data queries and single-device setup; the other fields receive batch setup,
 * smart flags, control mode, device info and command history. setModel must supply the model
 * first.
 */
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
        // Throws ClassCastException if the model given is not a MonitorSystemModel.
        controlModel = (MonitorSystemModel) model;
    }

    public MonitorSystemPresenter(IBaseView view) {
        // There is no else here, so a view implementing several interfaces fills several fields;
        // the rest stay null.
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

    /**
     * All four inner-data queries report to baseControlView; they differ only in the model method
     * and the query object.
     */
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

    /**
     * Setup for a single device reports to baseControlView, while batchSetup below reports to
     * batchControlView, even though both take an InnerInfo.
     */
    public void deviceSetup(InnerInfo innerInfo) {
        controlModel.deviceSetup(innerInfo, baseControlView);
    }

    public void batchSetup(InnerInfo innerInfo) {
        controlModel.batchSetup(innerInfo, batchControlView);
    }

    /**
     * The get variants pass only ids and a model value, while openSmartFlag and closeSmartFlag
     * also pass sdkId and appId. All of them report to aiView.
     */
    public void getSmartFlagOpen(long projectId, long systemId, int model) {
        controlModel.getSmartFlagOpen(projectId, systemId, model, aiView);
    }

    public void getSmartFlagClose(long projectId, long systemId, int model) {
        controlModel.getSmartFlagClose(projectId, systemId, model, aiView);
    }

    /**
     * Takes the same arguments as oneTouchSwitchStatus below but calls a different model method;
     * both report to indexView.
     */
    public void getOneTouchSwitchStatus(long projectId, long systemId, int switchStatus) {
        controlModel.getOneTouchSwitchStatus(projectId, systemId, switchStatus, indexView);
    }

    public void closeSmartFlag(long projectId, long systemId, String sdkId, String appId, int model) {
        controlModel.closeSmartFlag(projectId, systemId, sdkId, appId, model, aiView);
    }

    public void openSmartFlag(long projectId, long systemId, String sdkId, String appId, int model) {
        controlModel.openSmartFlag(projectId, systemId, sdkId, appId, model, aiView);
    }

    public void oneTouchSwitchStatus(long projectId, long systemId, int switchStatus) {
        controlModel.oneTouchSwitchStatus(projectId, systemId, switchStatus, indexView);
    }

    /**
     * One unit is chosen by imei and subCode, while batchUpdateInnerModel below covers a whole
     * project and system. Both report to modeView.
     */
    public void updateInnerModel(String imei, String subCode, int controlMode) {
        controlModel.updateInnerModel(imei, subCode, controlMode, modeView);
    }

    public void batchUpdateInnerModel(long projectId, long systemId, int controlMode) {
        controlModel.batchUpdateInnerModel(projectId, systemId, controlMode, modeView);
    }

    /**
     * Calls the model's deviceInfo, and projectId is a String here, unlike the long ids elsewhere.
     */
    public void getInner(String imei, String subCode, String projectId) {
        controlModel.deviceInfo(imei, subCode, projectId, innerView);
    }

    /**
     * Renaming targets a unit by imei and subCode and reports to innerView, the same view that
     * receives getInner.
     */
    public void updateDeviceName(String imei, String subCode, String machineRemarks) {
        controlModel.updateDeviceName(imei, subCode, machineRemarks, innerView);
    }

    public void historyCommandData(QueryHistoryInfo queryHistoryInfo) {
        controlModel.historyCommandData(queryHistoryInfo, historyView);
    }
}
