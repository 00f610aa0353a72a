/*
 * Presenter for the OTA screen that only hands its view to IPresenter. setModel ignores its
 * argument, so no model is kept.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;

public class OtaPresenter extends IPresenter {

    /**
     * 创建一个OTA界面管理中枢
     *
     * @param view
     */
    public OtaPresenter(IBaseView view) {
        super(view);
    }

    @Override
    public void setModel(IModel model) {

    }


}
