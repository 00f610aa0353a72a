/*
 * Singleton for a set of project-level network calls: product types and list, weather, index info,
 * subscriptions, flow-due notices, offline status and project permission. Each method builds one
 * API call, composes it with RxSchedulers bound to the passed view, and subscribes an
 * ObserverHandler whose overrides turn the response into a view callback. Endpoints that return
 * BaseResponseBean wrappers have getData() unwrapped before the view sees it. Their failures reuse
 * the same callback with a false flag and a placeholder value. For endpoints that take text, long
 * project ids are turned into strings by concatenation.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResponseBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.IndexInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ProductListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ProductTypeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.FlowNoticeInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.VrfBody;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SubscribeView;

import java.util.List;

public class IndexModel implements IModel {
    private IndexModel() {
    }

    /**
     * Set lazily by getInstance. It is the only field, so the instance holds no state between
     * requests.
     */
    private static IndexModel instance;

    public static IndexModel getInstance() {
        // The first check returns quickly once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (IndexModel.class) {
                if (instance == null) {
                    instance = new IndexModel();
                }
            }
        }
        return instance;
    }

    /**
     * The result goes to a BaseRequestView typed to ProductTypeResultBean, so the receiver gets
     * the concrete bean type directly.
     */
    public void getProjectType(BaseRequestView<ProductTypeResultBean> baseRequestView){
        RetrofitManager.getApiService().getProductType()
                .compose(RxSchedulers.applySchedulers(baseRequestView))
                .subscribe(new ObserverHandler<ProductTypeResultBean>(baseRequestView) {
                    @Override
                    public void onSuccess(ProductTypeResultBean resultBean) {
                        baseRequestView.onSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        baseRequestView.onFail(code, msg);
                    }
                });
    }

    /**
     * needSubscribe is not sent to the server. It is echoed to getListSuccess so the view can
     * decide afterwards whether to subscribe. getListFail does not receive it.
     */
    public void getProjectList(IndexView indexView, boolean needSubscribe){
        RetrofitManager.getApiService().getProductList()
                .compose(RxSchedulers.applySchedulers(indexView))
                .subscribe(new ObserverHandler<ProductListResultBean>(indexView) {
                    @Override
                    public void onSuccess(ProductListResultBean resultBean) {
                        indexView.getListSuccess(resultBean, needSubscribe);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        indexView.getListFail(code, msg);
                    }
                });
    }

    /**
     * Success and failure each have their own IndexView method, so a weather request can run
     * alongside the other IndexView requests without their results being mixed up.
     */
    public void getWeather(long projectId, IndexView indexView){
        RetrofitManager.getApiService().getWeather(projectId)
                .compose(RxSchedulers.applySchedulers(indexView))
                .subscribe(new ObserverHandler<WeatherResultBean>(indexView) {
                    @Override
                    public void onSuccess(WeatherResultBean resultBean) {
                        indexView.getWeatherSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        indexView.getWeatherFail(code, msg);
                    }
                });
    }

    /**
     * Works the same way as getWeather but for index info, reporting through getIndexSuccess and
     * geeIndexFail.
     */
    public void getIndexInfo(long projectId, IndexView indexView){
        RetrofitManager.getApiService().getIndexInfo(projectId)
                .compose(RxSchedulers.applySchedulers(indexView))
                .subscribe(new ObserverHandler<IndexInfoResultBean>(indexView) {
                    @Override
                    public void onSuccess(IndexInfoResultBean resultBean) {
                        indexView.getIndexSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        indexView.geeIndexFail(code, msg);
                    }
                });
    }

    /**
     * Two-id form: the VrfBody is built from projectId and systemId only. Both vrfSubscribe
     * overloads report through subscribeSuccess and subscribeFail, so the view cannot tell which
     * overload produced a result.
     */
    public void vrfSubscribe(String projectId, String systemId, IndexView indexView){
        VrfBody vrfBody = new VrfBody(projectId, systemId);
        RetrofitManager.getApiService().vrfSubscribe(vrfBody)
                .compose(RxSchedulers.applySchedulers(indexView))
                .subscribe(new ObserverHandler<BaseResultBean>(indexView) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        indexView.subscribeSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        indexView.subscribeFail(code, msg);
                    }
                });
    }

    /**
     * Three-id form: spaceId is added to the VrfBody. Apart from that, the request and callbacks
     * match the two-argument overload.
     */
    public void vrfSubscribe(String projectId, String systemId, String spaceId, IndexView indexView){
        VrfBody vrfBody = new VrfBody(projectId, systemId, spaceId);
        RetrofitManager.getApiService().vrfSubscribe(vrfBody)
                .compose(RxSchedulers.applySchedulers(indexView))
                .subscribe(new ObserverHandler<BaseResultBean>(indexView) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        indexView.subscribeSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        indexView.subscribeFail(code, msg);
                    }
                });
    }

    /**
     * Unlike vrfSubscribe, the ids go to the API as separate arguments instead of a body, and the
     * outcome is reported to a SubscribeView rather than an IndexView.
     */
    public void subscribe(String projectId, String systemId, SubscribeView subscribeView){
        RetrofitManager.getApiService().subscribe(projectId, systemId)
                .compose(RxSchedulers.applySchedulers(subscribeView))
                .subscribe(new ObserverHandler<BaseResultBean>(subscribeView) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        subscribeView.subscribeSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        subscribeView.subscribeFail(code, msg);
                    }
                });
    }

    /**
     * Counterpart of subscribe that calls the unsubscribe endpoint. It reports through the
     * unSubscribe callbacks, so a view that handles both requests can tell them apart.
     */
    public void unSubscribe(String projectId, String systemId, SubscribeView subscribeView){
        RetrofitManager.getApiService().unsubscribe(projectId, systemId)
                .compose(RxSchedulers.applySchedulers(subscribeView))
                .subscribe(new ObserverHandler<BaseResultBean>(subscribeView) {
                    @Override
                    public void onSuccess(BaseResultBean resultBean) {
                        subscribeView.unSubscribeSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        subscribeView.unSubscribeFail(code, msg);
                    }
                });
    }

    public void flowDueNotice(long projectId, IndexView view){
        // String concatenation turns projectId into its decimal text, so 42L is sent as "42".
        RetrofitManager.getApiService().flowDueNotice("" + projectId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(new ObserverHandler<BaseResponseBean<List<FlowNoticeInfo>>>(view) {
                    // On success the unwrapped list is passed with empty code and message. On
                    // failure a null list is passed with the server's code and message, so the
                    // boolean flag, not the list, tells the outcome.
                    @Override
                    public void onSuccess(BaseResponseBean<List<FlowNoticeInfo>> responseBean) {
                        //成功
                        view.getFlowDueNotice(true, responseBean.getData(), "", "");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        view.getFlowDueNotice(false, null, code, msg);
                    }
                });
    }

    /**
     * status goes out as its decimal string, e.g. 1 becomes "1". Both callbacks are empty, so
     * no view hears about the outcome.
     */
    public void flowDueUpdate(String idStr, int status, IndexView view){
        RetrofitManager.getApiService().dueFlowStatus(idStr, "" + status)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(view) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> responseBean) {

                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
    }

    /**
     * The project id is sent as a decimal string. On success, the Integer from getData() is
     * forwarded.
     */
    public void getSystemOfflineStatus(long projectId, IndexView view){
        RetrofitManager.getApiService().getSystemOfflineStatus("" + projectId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(new ObserverHandler<BaseResponseBean<Integer>>(view) {
                    @Override
                    public void onSuccess(BaseResponseBean<Integer> responseBean) {
                        // Code and message are null on success here, whereas flowDueNotice passes
                        // empty strings. Receivers should rely on the boolean flag rather than on
                        // those fields.
                        view.getSystemOffLineResult(true, responseBean.getData(), null, null);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure, -1 is passed in the value slot alongside the code and
                        // message, so the view has to check the flag before using the value.
                        view.getSystemOffLineResult(false, -1, code, msg);
                    }
                });
    }

    /**
     * Has the same shape as getSystemOfflineStatus but calls the manager-type endpoint, and its
     * failure placeholder is 0 rather than -1.
     */
    public void getProjectPermission(long projectId, IndexView view){
        RetrofitManager.getApiService().getProjectManagerType("" + projectId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(new ObserverHandler<BaseResponseBean<Integer>>(view) {
                    @Override
                    public void onSuccess(BaseResponseBean<Integer> responseBean) {
                        view.getProjectPermissionResult(true, responseBean.getData(), null, null);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        view.getProjectPermissionResult(false, 0, code, msg);
                    }
                });
    }
}
