/*
 * Sends system control and history requests to a SystemCtrlModel and keeps the batch selection of
 * systems made in the UI. The selection lives in two places that the methods keep in step: each
 * SystemDataInfo's uiCheck flag, and the cacheSystem map keyed by system id. checkOrCancelAll and
 * cacheChooseSystem update the map from the flags, while the getChoose methods read only the map,
 * so the selection survives a list being filtered or replaced.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.SystemCtrlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryName;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemHistory;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchSystemView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemCtrlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemHistoryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SystemCtrlPresenter extends IPresenter{

    private SystemHistoryView historyView;
    private SystemCtrlView ctrlView;
    private SystemBaseView systemBaseView;
    private BatchSystemView batchView;

    private SystemCtrlModel ctrlModel;
    /**
     * Holds the selected systems by id. A repeated id overwrites the earlier entry, so each system
     * counts once.
     */
    private HashMap<Integer, SystemDataInfo> cacheSystem=new HashMap<>();

    public SystemCtrlPresenter(IBaseView baseView) {
        super(baseView);
        // The checks are independent, so one view can fill several view fields, and any that do
        // not match stay null.
        if (baseView instanceof SystemHistoryView) {
            historyView = (SystemHistoryView) baseView;
        }
        if (baseView instanceof SystemCtrlView) {
            ctrlView = (SystemCtrlView) baseView;
        }
        if (baseView instanceof BatchSystemView) {
            batchView = (BatchSystemView) baseView;
        }
        if (baseView instanceof SystemBaseView) {
            systemBaseView = (SystemBaseView) baseView;
        }
    }

    @Override
    public void setModel(IModel iModel) {
        ctrlModel = (SystemCtrlModel) iModel;
    }

    public void getHistoryInfo(QuerySystemHistory history) {
        ctrlModel.getSystemCtrlHistory(history, historyView);
    }

    public void updateBootModel(SystemControlModel controlModel) {
        ctrlModel.updateModelLock(controlModel, systemBaseView);
    }

    public void updateLowStandby(SystemControlModel controlModel) {
        ctrlModel.updateLowStandby(controlModel, systemBaseView);
    }

    public void updateMute(SystemControlModel controlModel) {
        ctrlModel.updateMute(controlModel, systemBaseView);
    }

    public void getMuteHistory(SystemControlModel controlModel) {
        ctrlModel.getMuteHistory(controlModel, ctrlView);
    }

    public void updateSystemName(QueryName queryName) {
        ctrlModel.updateSystemName(queryName, ctrlView);
    }

    public void getSystemList(QuerySystemDetail query) {
        ctrlModel.getSystemList(query, ctrlView);
    }

    public void getAllSystemInfo(String projectId){
        ctrlModel.getAllSystemInfo(projectId,batchView);
    }


    /**
     * Uses a case-sensitive substring match on the system name. Matches keep their order from
     * dataList, which is left unchanged.
     */
    public List<SystemDataInfo> searchSystemByName(String name,List<SystemDataInfo> dataList){
        List<SystemDataInfo> infoList=new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SystemDataInfo dataInfo = dataList.get(i);
            if (dataInfo.getSystemName().contains(name)){
                infoList.add(dataInfo);
            }
        }
        return infoList;
    }

    public void checkOrCancelAll(boolean isChecked,List<SystemDataInfo> dataList){

        for (SystemDataInfo s : dataList) {
            // Sets the flag and the map together, so after this call both agree for every item in
            // dataList. Items outside the list keep their cached state.
            s.setUiCheck(isChecked);
            if(isChecked){
                cacheSystem.put(s.getId(),s);
            }else {
                cacheSystem.remove(s.getId());
            }
        }
    }
    /**
     * Counts the map rather than a list, so it includes selections that are not in the list
     * currently shown.
     */
    public int getChooseSystemCount(){
        return cacheSystem.size();
    }

    public boolean isAllChoose(List<SystemDataInfo> dataList){
        // An empty list is never reported as all chosen. The check reads the uiCheck flags, not
        // the map.
        if(dataList.size()==0)return false;
        int checkedCount=0;
        for (SystemDataInfo s : dataList) {
            if (s.isUiCheck()) {
                checkedCount++;
            }
        }
        if (checkedCount == dataList.size()) return true;
        return false;
    }

    public void cacheChooseSystem(SystemDataInfo info){
        // Reads the flag already on info, so the caller must set uiCheck before calling.
        if (info.isUiCheck()) {
            cacheSystem.put(info.getId(), info);
        }else {
            cacheSystem.remove(info.getId());
        }
    }

    public ArrayList<Integer> getChooseSystem(){
        Set<Integer> ids = cacheSystem.keySet();
        ArrayList<Integer> chooseSystem=new ArrayList<>();
        // The order follows HashMap iteration, not the order in which systems were chosen.
        for (Integer id : ids) {
            chooseSystem.add(id);
        }
        return chooseSystem;
    }

    public String getChooseSystemId(){
        Set<Integer> ids = cacheSystem.keySet();
        StringBuilder builder=new StringBuilder();
        for (Integer id : ids) {
            builder.append(id);
            builder.append(",");
        }
        String systemId="";
        // Example: ids 3 and 7 build "3,7," and cutting at the last comma gives "3,7". With
        // nothing chosen the builder is empty and the result is an empty string.
        if(builder.length()>0) {
            systemId= builder.substring(0, builder.lastIndexOf(","));
        }else{
            systemId=builder.toString();
        }
        return systemId;
    }
}
