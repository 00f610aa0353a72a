/*
 * Forwards device control requests from a screen to a ControlModel, pairing each request with the
 * view interface that should receive its result. The constructor keeps the given view in a field
 * for each of nine interfaces it implements; fields for interfaces it does not implement stay null
 * and are passed to the model as null. Several methods share one view: inner data queries and
 * deviceSetup go to baseControlView, AI flag calls to aiView, peak-valley flag calls to pvView,
 * and device detail, naming, record and per-device flag calls to innerView. setModel must be
 * called first, because every request method dereferences controlModel.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryAiInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryDirectBlowInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryPeakInner;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AIControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlModeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.DirectBlowCtrlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.HistoryView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PvEnergyCtrlView;

import java.util.HashMap;
import java.util.Map;

public class ControlPresenter extends IPresenter{

    private BaseControlView baseControlView;
    private ControlIndexView indexView;
    private AIControlView aiView;
    private ControlModeView modeView;
    private InnerInfoView innerView;
    private HistoryView historyView;
    private BatchControlView batchControlView;
    private ControlModel controlModel;
    private PvEnergyCtrlView pvView;
    private DirectBlowCtrlView dBlowView;


    /**
     * A single screen can match several interfaces, for example both BaseControlView and
     * BatchControlView, and then several fields refer to the same object.
     */
    public ControlPresenter(IBaseView baseView){
        super(baseView);
        if (baseView instanceof HistoryView)
            historyView = (HistoryView) baseView;
        if (baseView instanceof BatchControlView)
            batchControlView = (BatchControlView) baseView;
        if (baseView instanceof BaseControlView)
            baseControlView = (BaseControlView) baseView;
        if(baseView instanceof ControlIndexView)
            indexView = (ControlIndexView) baseView;
        if(baseView instanceof AIControlView)
            aiView = (AIControlView) baseView;
        if (baseView instanceof ControlModeView)
            modeView = (ControlModeView) baseView;
        if (baseView instanceof InnerInfoView)
            innerView = (InnerInfoView) baseView;
        if (baseView instanceof PvEnergyCtrlView)
            pvView = (PvEnergyCtrlView) baseView;
        if (baseView instanceof DirectBlowCtrlView)
            dBlowView = (DirectBlowCtrlView) baseView;
    }

    @Override
    public void setModel(IModel model) {
        // The cast fails with ClassCastException for any IModel other than ControlModel, and the
        // model is never created here, so the caller must supply it.
        controlModel = (ControlModel) model;
    }

    public void getInnerOpenNum(long projectId,long areaId) {
        // The result goes to indexView, which is shared with the one-touch switch status calls.
        controlModel.getInnerOpenNum(projectId,areaId,indexView);
    }

    public void getInnerData(QueryInnerInfo queryInnerInfo) {
        controlModel.getInnerData(queryInnerInfo,baseControlView);
    }

    public void getAIInnerData(QueryAiInner queryAiInner) {
        controlModel.getAIInnerData(queryAiInner,baseControlView);
    }

    public void getInnerDataByType(QueryInnerInfo queryInnerInfo) {
        controlModel.getInnerDataByType(queryInnerInfo,baseControlView);
    }

    /**
     * The one-argument form is no direct-blow send, the same as deviceSetup(params, false).
     */
    public void deviceSetup(InnerInfo params) {
        deviceSetup(params,false);
    }
    /**
     * The flag is handed to the model unchanged along with baseControlView; deviceSetup(String)
     * below sends a prebuilt json string instead and takes no such flag.
     */
    public void deviceSetup(InnerInfo params,boolean isDirectBlowSend) {
        controlModel.deviceSetup(params,isDirectBlowSend,baseControlView);
    }

    public void deviceSetup(String json) {
        controlModel.deviceSetup(json,baseControlView);
    }

    public void batchSetup(InnerInfo params) {
        // Batch setup reports to batchControlView rather than baseControlView, although it takes
        // the same InnerInfo type as deviceSetup.
        controlModel.batchSetup(params,batchControlView);
    }

    public void getSmartFlagOpen(long projectId,long areaId,int model) {
        controlModel.getSmartFlagOpen(projectId,areaId,model,aiView);
    }

    public void getSmartFlagClose(long projectId,long areaId,int model) {
        controlModel.getSmartFlagClose(projectId,areaId,model,aiView);
    }

    public void getOneTouchSwitchStatus(long projectId,long areaId,int switchStatus) {
        // getOneTouchSwitchStatus and oneTouchSwitchStatus take the same arguments and both report
        // to indexView; they differ only in which model method is called.
        controlModel.getOneTouchSwitchStatus(projectId,areaId,switchStatus,indexView);
    }

    public void closeSmartFlag(long projectId,long areaId,String sdkId,String appId,int model) {
        controlModel.closeSmartFlag(projectId,areaId,sdkId,appId,model,aiView);
    }
    public void openSmartFlag(long projectId,long areaId,String sdkId,String appId,int model) {
        controlModel.openSmartFlag(projectId,areaId,sdkId,appId,model,aiView);
    }

    public void oneTouchSwitchStatus(long projectId,long areaId,int switchStatus) {
        controlModel.oneTouchSwitchStatus(projectId,areaId,switchStatus,indexView);
    }

    public void updateInnerModel(String imei,String subCode,int controlMode) {
        // Addresses one unit by imei and subCode, while batchUpdateInnerModel below addresses a
        // project and area instead; both report to modeView.
        controlModel.updateInnerModel(imei,subCode,controlMode,modeView);
    }

    public void batchUpdateInnerModel(long projectId, long areaId, int controlMode) {
        controlModel.batchUpdateInnerModel(projectId,areaId,controlMode,modeView);
    }

    public void getInner(String imei,String subCode,String projectId) {
        // Calls the model's deviceInfo method; projectId arrives here already as a string, unlike
        // the long ids used elsewhere in this class.
        controlModel.deviceInfo(imei,subCode,projectId,innerView);
    }

    public void updateDeviceName(String imei,String subCode,String machineRemarks) {
        controlModel.updateDeviceName(imei,subCode,machineRemarks,innerView);
    }

    //历史指令
    public void historyCommandData(QueryHistoryInfo queryHistoryInfo) {
        // Results are sent to historyView, which stays null unless the screen implements
        // HistoryView.
        controlModel.historyCommandData(queryHistoryInfo,historyView);
    }

    //操作记录
    public void addOperationRecord(InnerInfo innerInfo) {
        // The record is reported to innerView, the same view used for device info and name
        // updates.
        controlModel.addOperationRecord(innerInfo,innerView);
    }

    public void controlSmartFlag(String appId,String imei,String sdkId,String subCode,String smartFlag) {
        // smartFlag is a String here, while controlPeakFlag below takes its flag as an int.
        controlModel.controlSmartFlag(appId,imei,sdkId,subCode,smartFlag,innerView);
    }

    public void openPvFlag(long projectId,long areaId,String sdkId,String appId,int model) {
        // The short Pv names map to the model's peak-valley methods; open and close differ only in
        // the model method called.
        controlModel.openPeakValleyFlag(projectId,areaId,sdkId,appId,model,pvView);
    }
    public void closePvFlag(long projectId,long areaId,String sdkId,String appId,int model) {
        controlModel.closePeakValleyFlag(projectId,areaId,sdkId,appId,model,pvView);
    }

    public void getPeakFlagOpen(long projectId, long areaId, int model) {
        controlModel.getPeakFlagOpen(projectId,areaId,model,pvView);
    }

    public void getPeakFlagClose(long projectId, long areaId, int model) {
        controlModel.getPeakFlagClose(projectId,areaId,model,pvView);
    }

    public void controlPeakFlag(String appId,String imei,String sdkId,String subCode,int peakValleyFlag) {
        controlModel.controlPeakFlag(appId,imei,sdkId,subCode,peakValleyFlag,innerView);
    }

    public void getPeakInnerData(QueryPeakInner queryPeakInner) {
        // Peak and direct-blow queries report to baseControlView like the plain inner queries, not
        // to pvView or dBlowView.
        controlModel.getPeakInnerData(queryPeakInner,baseControlView);
    }

    public void getBlowInnerData(QueryDirectBlowInner queryDirectBlowInner) {
        controlModel.getBlowInnerData(queryDirectBlowInner,baseControlView);
    }

    public void getDirectBlowOpNum(long projectId,long areaId,int model,int directBlowing) {
        // Every value is turned into its decimal string with +"", so projectId 42, areaId 3, model
        // 1 and directBlowing 0 give the map {projectId="42", areaId="3", model="1",
        // directBlowing="0"}.
        Map<String,String> params = new HashMap<>();
        params.put("projectId",projectId+"");
        params.put("areaId",areaId+"");
        params.put("model",model+"");
        params.put("directBlowing",directBlowing+"");

        controlModel.getDirectBlowOpNum(params,dBlowView);
    }

    public void openOrCloseDirectBlow(long projectId,long areaId,int model,int directBlowing) {
        Map<String,String> params = new HashMap<>();
        params.put("projectId",projectId+"");
        params.put("areaId",areaId+"");
        params.put("model",model+"");
        params.put("directBlowing",directBlowing+"");
        // The boolean is true only when directBlowing is exactly 1: 1 gives true, while 0, 2 or -1
        // give false, and the raw value is still sent in the map.
        controlModel.openOrCloseDirectBlow(params,directBlowing == 1,dBlowView);
    }
}
