/*
 * Base for presenters whose constructor ignores its view, leaving subclasses to store typed views
 * and receive their model through setModel.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;

public abstract class IPresenter {

    public IPresenter(IBaseView baseView){

    }

    public abstract void setModel(IModel model);

}
