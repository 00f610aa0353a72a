/*
 * Passes area-tree and area-search requests to a SearchDataModel. Tree results go to a
 * SearchDataView and search results to an AreaSearchView, and both are taken from the one view
 * given to the constructor.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.SearchDataModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AreaSearchView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SearchDataView;


public class SearchDataPresenter extends IPresenter {
    private SearchDataModel mSearchModel;
    private SearchDataView mSearchView;
    private AreaSearchView searchView;


    public SearchDataPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof SearchDataView) {
            mSearchView = (SearchDataView) baseView;
        }
        if (baseView instanceof AreaSearchView) {
            searchView = (AreaSearchView) baseView;
        }
    }

    @Override
    public void setModel(IModel iModel) {
        // The cast is unconditional, so a model of any other type throws ClassCastException here.
        // setModel must come before getAreaTree and searchArea.
        mSearchModel = (SearchDataModel) iModel;
    }

    public void getAreaTree(long projectId) {
        mSearchModel.searchAreaTree(projectId, mSearchView);
    }

    public void searchArea(long projectId, String keyword, int pageNum) {
        mSearchModel.searchArea(projectId, keyword, pageNum, searchView);
    }
}
