/*
 * Passes a system list query to a SystemIotModel, with results going to the SystemCardView taken
 * from the constructor's view.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.SystemIotModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemInfo;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemCardView;


public class SystemDataPresenter extends IPresenter {

    private SystemIotModel iotModel;
    private SystemCardView systemView;

    public SystemDataPresenter(IBaseView baseView) {
        super(baseView);
        // A view that is not a SystemCardView leaves systemView null, and the model then receives
        // that null.
        if (baseView instanceof SystemCardView) {
            systemView = (SystemCardView) baseView;
        }
    }

    @Override
    public void setModel(IModel iModel) {
        // The cast throws ClassCastException for other model types, and getSystemList needs this
        // field set first.
        iotModel= (SystemIotModel) iModel;
    }


    public void getSystemList(QuerySystemInfo querySystem,boolean isSearchResult){
        // isSearchResult is passed through unchanged.
        iotModel.getSystemList(querySystem,systemView,isSearchResult);
    }
}
