/*
 * Loads further pages through LoadMoreModel and hands the results to the view through anonymous
 * callbacks. The constructor keeps the view either as a LoadMoreView or, otherwise, as a
 * SmartTimingView. setModel must supply the LoadMoreModel before either load method runs.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.common.IRequestResult;
import com.zalbelix.biz.cp.cloudservermodel.common.IRequestStringResult;
import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.LoadMoreModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartTimingResultBean;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LoadMoreView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SmartTimingView;

import java.util.List;

public class LoadMorePresenter extends IPresenter {

    private LoadMoreView mLoadMoreView;


    private SmartTimingView mTimingView;

    @Override
    public void setModel(IModel model) {
        // Throws ClassCastException if the model given is not a LoadMoreModel.
        mLoadMoreModel = (LoadMoreModel) model;
    }


    private LoadMoreModel mLoadMoreModel;


    public LoadMorePresenter(IBaseView view) {
        super(view);
        if (view instanceof LoadMoreView) {
            mLoadMoreView = (LoadMoreView) view;
        } else {
            // Any view that is not a LoadMoreView is cast here, so a view that is neither type
            // throws ClassCastException.
            mTimingView = (SmartTimingView) view;
        }
    }

    /**
     * 加载更多给加载列表数据
     *
     */
    public void loadMoreData(int page) {




        // mLoadMoreView is used without a null check, so this method needs a presenter built with
        // a LoadMoreView.
        mLoadMoreModel.loadDate(page, new IRequestStringResult<String>() {

            @Override
            public void onSuccess(List<String> result) {
                mLoadMoreView.loadMoreItem(result);
            }

            @Override
            public void onFail(String failCode, String failMessage) {
                mLoadMoreView.loadFail(failCode, failMessage);
            }
        });
    }


    /**
     * 加载更多智能定时列表数据
     * @param projectId
     */
    public void loadMoreTiming(int projectId) {
        // Uses the same loadDate call as paging, passing projectId in place of a page number, with
        // a typed result callback.
        mLoadMoreModel.loadDate(projectId, new IRequestResult<SmartTimingResultBean>() {
            @Override
            public void onSuccess(SmartTimingResultBean result) {

            }

            @Override
            public void onFail(String failCode, String failMessage) {

                // A failure reaches the view only when the presenter was built with a
                // LoadMoreView.
                if (mLoadMoreView != null) {
                    mLoadMoreView.loadFail(failCode,failMessage);
                }
            }
        });
    }
}
