/*
 * Lazily created singleton for scheduled tasks: it fetches a page of tasks, adds or edits a task,
 * loads one task's details, deletes a task and changes a task's status. Every method sends one
 * request through RetrofitManager's API service, composes it with RxSchedulers.applySchedulers for
 * the given view, and forwards the outcome to that view through an ObserverHandler. The list and
 * status calls report to a SmartTimingView, while add/edit, details and delete report to a
 * CreateTimingView. Only getTimingInfo also turns network errors into a view failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TaskListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TimingInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CreateTimingView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SmartTimingView;

public class SmartTimingModel implements IModel {
    private static SmartTimingModel instance;

    private SmartTimingModel() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check stops a thread that waited on the lock from creating another instance.
     */
    public static SmartTimingModel getInstance() {
        if (instance == null) {
            synchronized (SmartTimingModel.class) {
                if (instance == null) {
                    instance = new SmartTimingModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取智能任务的分页列表
     *
     * @param projectId
     * @param result
     */
    public void getTaskList(long projectId, final SmartTimingView result) {
        // Paging values are read from the view itself and not passed in, so the view must already
        // hold the page number it wants before each call; the returned page is handed to
        // loadMoreItem.
        RetrofitManager.getApiService().getTaskList(projectId, result.getPageNum(), result.getPageCount())
                .compose(RxSchedulers.<TaskListResultBean>applySchedulers(result))
                .subscribe(new ObserverHandler<TaskListResultBean>(result) {
                    @Override
                    public void onSuccess(TaskListResultBean taskListResultBean) {
                        result.loadMoreItem(taskListResultBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        // Errors go to loadFail instead of a generic onFail, which keeps
                        // list-loading failures apart from status-change failures on the same
                        // view.
                        result.loadFail(errorCode, message);
                    }
                });
    }

    /**
     * 添加和编辑定时任务
     *
     * @param info
     * @param result
     */
    public void addOrEditTiming(CreateTimingInfo info, final CreateTimingView result) {
        // Adding and editing use one endpoint and the same callbacks; the info object is sent as
        // given, and its contents are the only thing the request carries.
        RetrofitManager.getApiService().addOrEditTiming(info)
                .compose(RxSchedulers.<ResultStringBean>applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.addTimingSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.addTimingFail(errorCode, message);
                    }
                });
    }

    /**
     * 查询定时任务的详情
     *
     * @param taskId
     * @param result
     */
    public void getTimingInfo(long taskId, final CreateTimingView result) {
        // The task details go to onGetInfoSuccess, and server errors go to the view's plain
        // onFail.
        RetrofitManager.getApiService().getTimingInfo(taskId)
                .compose(RxSchedulers.<TimingInfoResultBean>applySchedulers(result))
                .subscribe(new ObserverHandler<TimingInfoResultBean>(result) {
                    @Override
                    public void onSuccess(TimingInfoResultBean timingInfoResultBean) {
                        result.onGetInfoSuccess(timingInfoResultBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onFail(errorCode, message);
                    }

                    // The handler's own network-error handling runs first through super; the view
                    // is then told onFail with code "0x00" and an empty message, so a view that
                    // listens only to onFail still learns that the details request did not reach
                    // the server.
                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        result.onFail("0x00", "");
                    }
                });
    }

    /**
     * 删除任务
     *
     * @param taskId
     * @param result
     */
    public void deleteTask(long taskId, final CreateTimingView result) {
        // Deletion reports to the same kind of view as add/edit but through its own
        // deleteTimingSuccess and deleteTimingFail, so each outcome can be told apart.
        RetrofitManager.getApiService().deleteTask(taskId)
                .compose(RxSchedulers.<ResultStringBean>applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.deleteTimingSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.deleteTimingFail(errorCode, message);
                    }
                });
    }

    /**
     * 修改任务状态
     *
     * @param taskId
     * @param result
     */
    public void changeTaskStatus(long taskId, String status, final SmartTimingView result) {
        // The status string is sent unchanged with the task id, and the outcome goes to
        // onChangeSuccess or onChangeFail on the list view.
        RetrofitManager.getApiService().changeTaskStatus(taskId, status)
                .compose(RxSchedulers.<ResultStringBean>applySchedulers(result))
                .subscribe(new ObserverHandler<ResultStringBean>(result) {
                    @Override
                    public void onSuccess(ResultStringBean resultStringBean) {
                        result.onChangeSuccess(resultStringBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.onChangeFail(errorCode, message);
                    }
                });
    }
}
