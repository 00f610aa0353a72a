/*
 * Base presenter: its constructor ignores the view, and subclasses receive their model through
 * setModel.
 */
package com.zalbelix.biz.cp.market_new.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;

public abstract class IPresenter {

    public IPresenter(IBaseView baseView) {

    }

    public abstract void setModel(IModel model);
}
