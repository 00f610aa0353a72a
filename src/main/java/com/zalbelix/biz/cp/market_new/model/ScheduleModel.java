/*
 * Sends schedule requests to the market server and routes each answer to a screen callback. It
 * covers schedule lists, binding, removal, saving schedules and timed tasks, unlinking devices and
 * reading one device's tasks for a date. Each public method builds a MarketService from
 * RetrofitManager's Retrofit, runs the request on the RxJava IO scheduler and delivers the outcome
 * on the Android main thread to an anonymous BaseObserver. There, onSuccess feeds the view's
 * success method and onCodeError passes the server code and message to its failure method. The
 * only shared state is the lazily made instance; methods return before the answer arrives and need
 * no call order.
 */
package com.zalbelix.biz.cp.market_new.model;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.base.BaseObserver;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleEntity;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleTaskEntity;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.net.RetrofitManager;
import com.zalbelix.biz.cp.market_new.net.service.MarketService;
import com.zalbelix.biz.cp.market_new.view_interface.GroupDelDevListener;
import com.zalbelix.biz.cp.market_new.view_interface.ScheduleTaskView;
import com.zalbelix.biz.cp.market_new.view_interface.ScheduleView;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateScheduleView;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateTimeTaskView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds no state besides its single instance, so one object can serve all callers.
 */
public class ScheduleModel implements IModel {

    /**
     * Created on the first getInstance call and never cleared by this class.
     */
    private static ScheduleModel instance;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private ScheduleModel() {

    }

    /**
     * The unlocked null test skips the lock once the instance exists; the second test inside the
     * class lock keeps two threads racing on the first call from both creating one.
     */
    public static ScheduleModel getInstance() {
        if (instance == null) {
            synchronized (ScheduleModel.class) {
                if (instance == null) {
                    instance = new ScheduleModel();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the group schedules with no filter argument; the list goes to getSuccess as
     * received, and a server error's code and message go to getFailed.
     */
    public void getGroupScheduleList(final ScheduleView view) {
        // A new MarketService proxy is created on every call from the Retrofit object that
        // RetrofitManager holds.
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        // subscribeOn puts the network work on the IO pool and observeOn moves the callbacks to
        // the main thread, so the view methods below may touch the UI.
        service.getGroupScheduleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ScheduleEntity>>(view) {
                    @Override
                    protected void onSuccess(List<ScheduleEntity> result, String msg) throws Exception {
                        view.getSuccess(result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.getFailed(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * deviceIds and scheduleId are sent as given; the view hears back only through
     * getBindResult, with true and a null code on success.
     */
    public void bindGroupSchedule(String deviceIds, final String scheduleId, final ScheduleView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.bindGroupSchedule(deviceIds, scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(view) {
                    @Override
                    protected void onSuccess(Object result, String msg) throws Exception {
                        // A null body becomes the fixed success text; any other body is cast to
                        // String, so this endpoint is expected to answer with text or nothing.
                        // Example: a null result reaches getBindResult(true, null, that text).
                        result = result == null ? "绑定成功" : (String) result;
                        view.getBindResult(true, null, (String) result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // On a server error the flag is false and the code and message come back
                        // for the view to show.
                        view.getBindResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Deletes a whole schedule by id; success reports true with null code and message, and an
     * error reports false with both, through the same getRemoveResult that removeDevSchedule uses.
     */
    public void removeSchedule(String scheduleId, final ScheduleView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.removeSchedule(scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(view) {
                    @Override
                    protected void onSuccess(Object result, String msg) throws Exception {
                        view.getRemoveResult(true, null, null);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.getRemoveResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * isFinish is not sent to the server. It is handed back to updateSuccess, whose screen closes
     * when it is true; the server result is dropped and null is passed.
     */
    public void addOrUpdateSchedule(PostScheduleEntity scheduleEntity, final boolean isFinish, final UpdateScheduleView view){
        // The same request serves a new or an existing schedule; the entity goes out as the caller
        // built it.
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.addOrUpdateSchedule(scheduleEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(view) {
                    @Override
                    protected void onSuccess(Object result, String msg) throws Exception {
                        view.updateSuccess(isFinish, null);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // Failure carries only the code and message; isFinish is not passed on.
                        view.updateFail(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Saves one timed task and, unlike addOrUpdateSchedule, passes the ScheduleTask the server
     * returns to updateSuccess, so the view receives the stored task back.
     */
    public void addOrUpdateScheduleTask(PostScheduleTaskEntity timeTask, final UpdateTimeTaskView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.addOrUpdateScheduleTask(timeTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ScheduleEntity.ScheduleTask>(view) {
                    @Override
                    protected void onSuccess(ScheduleEntity.ScheduleTask result, String msg) throws Exception {
                        view.updateSuccess(result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.updateFail(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Only the device id and the schedule id are sent; the whole device object is kept in the
     * closure and handed to delSuccess, so the listener knows which entry was removed.
     */
    public void deleteDeviceForGroup(final ScheduleEntity.ScheduleDevice device, int scheduleId, final GroupDelDevListener listener){
        MarketService marketService = RetrofitManager.getRetrofit().create(MarketService.class);
        marketService.deleteDeviceForGroup(device.getDeviceId(), scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(null) {
                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        listener.delFail(code,msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }

                    @Override
                    protected void onSuccess(Object result, String msg) throws Exception {
                        listener.delSuccess(device);
                    }
                });
    }

    /**
     * Deletes one timed task by id through deleteTimeTask. taskPosition is not sent; it only comes
     * back in delTaskResult, with true and a null code and message, or with false and the server's
     * code and message, so the view knows which entry the answer is about.
     */
    public void deleteTask(int taskId, final int taskPosition, final UpdateScheduleView view) {
        MarketService marketService = RetrofitManager.getRetrofit().create(MarketService.class);
        marketService.deleteTimeTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(null) {
                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.delTaskResult(false, taskPosition, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }

                    @Override
                    protected void onSuccess(Object result, String msg) throws Exception {
                        view.delTaskResult(true, taskPosition, null, null);
                    }
                });
    }

    /**
     * Same flow as getGroupScheduleList, but filtered by devId on the server. Answers go to the
     * same getSuccess and getFailed, so a view that uses both calls cannot tell the answers apart
     * by callback.
     */
    public void getDevScheduleList(final ScheduleView view, String devId) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.getScheduleList(devId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ScheduleEntity>>(view) {
                    @Override
                    protected void onSuccess(List<ScheduleEntity> result, String msg) throws Exception {
                        view.getSuccess(result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.getFailed(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * Removes one schedule from one device; the results share getRemoveResult with removeSchedule.
     */
    public void removeDevSchedule(String devId, String scheduleId, final ScheduleView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        service.removeDevSchedule(devId, scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(view) {
                    @Override
                    protected void onSuccess(Object result, String msg) throws Exception {
                        view.getRemoveResult(true, null, null);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.getRemoveResult(false, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

    /**
     * The server answers with the list of one device's tasks on one date; the list goes to the
     * view unchanged, whatever its size.
     */
    public void getScheduleTaskById(String deviceId, long date, final ScheduleTaskView view) {
        MarketService service = RetrofitManager.getRetrofit().create(MarketService.class);
        // date goes out as the long the caller gives; no conversion happens here.
        service.getScheduleTaskById(deviceId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ScheduleEntity.ScheduleTask>>(view) {
                    @Override
                    protected void onSuccess(List<ScheduleEntity.ScheduleTask> result, String msg) throws Exception {
                        view.getTaskSuccess(result);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.getTaskFail(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String netError) throws Exception {

                    }
                });
    }

}
