/*
 * Forwards timed-task requests to a SmartTimingModel. Creating, editing, reading and deleting a
 * timing report to a CreateTimingView, while listing tasks and changing their status report to a
 * SmartTimingView.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import androidx.annotation.NonNull;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.SmartTimingModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CreateTimingView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SmartTimingView;

public class SmartTimingPresenter extends IPresenter{

    private SmartTimingView loadMoreView;
    private BaseRequestView timingView;
    private CreateTimingView createTimingView;
    private SmartTimingModel smartTimingModel;

    public SmartTimingPresenter(IBaseView baseView) {
        super(baseView);
        // The else-if chain captures only the first interface matched, in this order. A view that
        // is also a BaseRequestView never fills createTimingView or loadMoreView, so those calls
        // get a null view.
        if (baseView instanceof BaseRequestView) {
            timingView = (BaseRequestView) baseView;
        } else if (baseView instanceof CreateTimingView) {
            createTimingView = (CreateTimingView) baseView;
        } else if (baseView instanceof SmartTimingView) {
            loadMoreView = (SmartTimingView) baseView;
        }
    }

    @Override
    public void setModel(@NonNull IModel iModel) {
        // The cast throws ClassCastException for any other model type, and every request method
        // needs this field set first.
        smartTimingModel = (SmartTimingModel) iModel;
    }

    public void addOrEditTiming(CreateTimingInfo info){
        smartTimingModel.addOrEditTiming(info,createTimingView);
    }

    public void getTimingInfo(long timingId){
        smartTimingModel.getTimingInfo(timingId,createTimingView);
    }

    public void deleteTask(long taskId){
        smartTimingModel.deleteTask(taskId,createTimingView);
    }

    public void getTaskList(long projectId){
        smartTimingModel.getTaskList(projectId,loadMoreView);
    }

    /**
     * executStatus is forwarded as a string with no checking here.
     */
    public void changeTaskStatus(long taskId,String executStatus){
        smartTimingModel.changeTaskStatus(taskId,executStatus,loadMoreView);
    }

}
