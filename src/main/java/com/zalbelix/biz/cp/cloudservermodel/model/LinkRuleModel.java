/*
 * Singleton that issues linkage-rule requests: paged rule lists, status changes, detail, create,
 * update, delete, the full list, and a project's area tree. Each method hands its arguments to one
 * API call, composes it with RxSchedulers bound to the given view, and subscribes an
 * ObserverHandler. List and area results reach LinkRuleView and LinkInnerView as whole beans. The
 * LinkDetailView calls unwrap BaseResponseBean.getData(), and most report through one callback per
 * action carrying a success flag, with empty strings for code and message on success and the
 * server's values on failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.ObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResponseBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.RuleAreaResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AllLinkAge;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryLinkRule;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryRuleStatus;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkDetailView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkInnerView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkRuleView;

import java.util.List;

public class LinkRuleModel implements IModel {

    private LinkRuleModel() {
    }

    /**
     * Set lazily by getInstance. It is the only field, so calls on the shared instance never
     * interfere through stored state.
     */
    private static LinkRuleModel instance;

    public static LinkRuleModel getInstance() {
        // The outer null check avoids taking the lock after the first creation. The inner check,
        // under the lock, prevents a second instance when two threads race past the outer one.
        if (instance == null) {
            synchronized (LinkRuleModel.class) {
                if (instance == null) {
                    instance = new LinkRuleModel();
                }
            }
        }
        return instance;
    }

    /**
     * The QueryLinkRule is passed unchanged as the request. None of its fields are read or
     * defaulted here.
     */
    public void getRulesList(QueryLinkRule queryLinkRule, LinkRuleView linkRuleView){
        RetrofitManager.getApiService().getLinkAgeRuleList(queryLinkRule)
                .compose(RxSchedulers.applySchedulers(linkRuleView))
                .subscribe(new ObserverHandler<LinkAgeResultBean>(linkRuleView) {
                    @Override
                    public void onSuccess(LinkAgeResultBean resultBean) {
                        linkRuleView.loadDataSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkRuleView.loadDataFail(code, msg);
                    }
                });
    }

    /**
     * Only queryRuleStatus goes to the API. isBatch, isBatchOpen and position are captured by the
     * handler and echoed into onChangeResult, so the view can match each result to the change it
     * started.
     */
    public void updateRulesStatus(boolean isBatch, boolean isBatchOpen, int position, QueryRuleStatus queryRuleStatus, LinkRuleView linkRuleView){
        RetrofitManager.getApiService().updateRuleStatus(queryRuleStatus)
                .compose(RxSchedulers.applySchedulers(linkRuleView))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(linkRuleView) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> resultBean) {
                        // On success getData() is forwarded, even though the payload type is only
                        // Object. On failure the data slot is null and the server's code and
                        // message are passed instead.
                        linkRuleView.onChangeResult(true, isBatch, isBatchOpen, position, resultBean.getData(), "", "");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkRuleView.onChangeResult(false, isBatch, isBatchOpen, position, null, code, msg);
                    }
                });
    }

    //查询联动站详情
    public void getLinkAgeDetail(String id, LinkDetailView linkDetailView){
        // Unwraps getData() before calling onDetailSuccess, so the view receives the LinkAgeDetail
        // itself. Failure has its own callback, unlike remove, save and update, which share one
        // flag-based callback.
        RetrofitManager.getApiService().getLinkAgeDetail(id)
                .compose(RxSchedulers.applySchedulers(linkDetailView))
                .subscribe(new ObserverHandler<BaseResponseBean<LinkAgeDetail>>(linkDetailView) {
                    @Override
                    public void onSuccess(BaseResponseBean<LinkAgeDetail> resultBean) {
                        linkDetailView.onDetailSuccess(resultBean.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkDetailView.onDetailFail(code, msg);
                    }
                });
    }

    //删除联动站
    public void removeLinkAgeRule(String id, LinkDetailView linkDetailView){
        // The response payload is not read. Only the success flag, with empty code and message,
        // reaches removeRule.
        RetrofitManager.getApiService().removeLinkAgeRule(id)
                .compose(RxSchedulers.applySchedulers(linkDetailView))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(linkDetailView) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> resultBean) {
                        linkDetailView.removeRule(true, "", "");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkDetailView.removeRule(false, code, msg);
                    }
                });
    }

    //保存联动站
    public void saveLinkAgeRule(LinkAgeDetail linkAgeDetail,  LinkDetailView linkDetailView){
        // The same LinkAgeDetail type is sent for create and update. The endpoint called decides
        // which operation happens, and results arrive on saveRule here and on updateRule in
        // updateLinkAgeRule.
        RetrofitManager.getApiService().saveLinkAgeRule(linkAgeDetail)
                .compose(RxSchedulers.applySchedulers(linkDetailView))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(linkDetailView) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> resultBean) {
                        linkDetailView.saveRule(true, "", "");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkDetailView.saveRule(false, code, msg);
                    }
                });
    }

    //修改联动站
    public void updateLinkAgeRule(LinkAgeDetail linkAgeDetail, LinkDetailView linkDetailView){
        // Mirrors saveLinkAgeRule but calls the update endpoint. Success passes empty code and
        // message; failure passes the server's values.
        RetrofitManager.getApiService().updateLinkAgeRule(linkAgeDetail)
                .compose(RxSchedulers.applySchedulers(linkDetailView))
                .subscribe(new ObserverHandler<BaseResponseBean<Object>>(linkDetailView) {
                    @Override
                    public void onSuccess(BaseResponseBean<Object> resultBean) {
                        linkDetailView.updateRule(true, "", "");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkDetailView.updateRule(false, code, msg);
                    }
                });
    }

    //查询所有联动站列表
    public void getAllLinkAge( LinkDetailView linkDetailView){
        // Takes no project or filter argument. Success passes the unwrapped list; failure passes a
        // null list with the code and message.
        RetrofitManager.getApiService().getAllLinkAge()
                .compose(RxSchedulers.applySchedulers(linkDetailView))
                .subscribe(new ObserverHandler<BaseResponseBean<List<AllLinkAge>>>(linkDetailView) {
                    @Override
                    public void onSuccess(BaseResponseBean<List<AllLinkAge>> resultBean) {
                        linkDetailView.onAllLinkRule(true, resultBean.getData(), "", "");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkDetailView.onAllLinkRule(false, null, code, msg);
                    }
                });
    }

    /**
     * projectId is a String here, unlike the long ids used by the other models. The whole
     * RuleAreaResultBean goes to onGetAreaSuccess without any unwrapping.
     */
    public void getRuleAreaTree(String projectId, LinkInnerView linkInnerView){
        RetrofitManager.getApiService().getRuleAreaTree(projectId)
                .compose(RxSchedulers.applySchedulers(linkInnerView))
                .subscribe(new ObserverHandler<RuleAreaResultBean>(linkInnerView) {
                    @Override
                    public void onSuccess(RuleAreaResultBean resultBean) {
                        linkInnerView.onGetAreaSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        linkInnerView.onGetAreaFail(code, msg);
                    }
                });
    }
}
