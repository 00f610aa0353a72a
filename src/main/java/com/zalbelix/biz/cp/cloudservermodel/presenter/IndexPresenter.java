/*
 * Forwards project, weather, subscription and notice requests from a screen to an IndexModel,
 * along with the view interface that should get each result. Most calls report to indexView; the
 * project type request uses requestView, and subscribe and unSubscribe use subscribeView. setModel
 * must precede requests, and destoryView clears the model again.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.IndexModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SubscribeView;

public class IndexPresenter extends IPresenter {

    private BaseRequestView requestView;
    private IndexView indexView;
    private IndexModel mModel;
    private SubscribeView subscribeView;

    public IndexPresenter(IBaseView baseView){
        super(baseView);
        // requestView is held as a raw BaseRequestView, so no type argument is checked.
        if(baseView instanceof BaseRequestView)
            requestView = (BaseRequestView) baseView;
        if (baseView instanceof IndexView)
            indexView = (IndexView) baseView;
        if (baseView instanceof SubscribeView)
            subscribeView = (SubscribeView) baseView;
    }

    public void destoryView() {
        // After this, every request method throws NullPointerException until setModel is called
        // again.
        mModel = null;
    }

    @Override
    public void setModel(IModel model) {
        mModel = (IndexModel) model;
    }

    public void getProductType() {
        // The presenter's getProductType calls the model's getProjectType; likewise getProductList
        // calls getProjectList.
        mModel.getProjectType(requestView);
    }

    public void getProductList(boolean needSubscribe) {
        // needSubscribe is passed after the view, the reverse of the argument order used by the
        // other model calls here.
        mModel.getProjectList(indexView,needSubscribe);
    }

    public void getWeather(long projectId) {
        mModel.getWeather(projectId,indexView);
    }

    public void getIndexInfo(long projectId) {
        mModel.getIndexInfo(projectId,indexView);
    }

    public void vrfSubscribe(String projectId, String systemId) {
        // Both vrfSubscribe overloads report to indexView, not subscribeView; the three-argument
        // form adds spaceId.
        mModel.vrfSubscribe(projectId,systemId,indexView);
    }

    public void vrfSubscribe(String projectId, String systemId, String spaceId) {
        mModel.vrfSubscribe(projectId,systemId,spaceId,indexView);
    }

    public void subscribe(String projectId, String systemId) {
        mModel.subscribe(projectId,systemId,subscribeView);
    }

    public void unSubscribe(String projectId,String systemId) {
        mModel.unSubscribe(projectId,systemId,subscribeView);
    }

    public void getFlowDueNotice(long id) {
        mModel.flowDueNotice(id,indexView);
    }

    /**
     * idStr is a string here, unlike the long ids taken by the other methods in this class.
     */
    public void dueFlowStatus(String idStr, int status) {
        mModel.flowDueUpdate(idStr,status,indexView);
    }

    public void getSystemOffLineStatus(long projectId) {
        mModel.getSystemOfflineStatus(projectId,indexView);
    }

    public void getProjectPermission(long projectId) {
        mModel.getProjectPermission(projectId,indexView);
    }
}
