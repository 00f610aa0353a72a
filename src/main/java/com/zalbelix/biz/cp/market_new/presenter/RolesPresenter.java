/*
 * Forwards role lookups and user-info updates to RolesModel, which needs to be set through
 * setModel before either call.
 */
package com.zalbelix.biz.cp.market_new.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.entity.PostUserBody;
import com.zalbelix.biz.cp.market_new.model.RolesModel;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.view_interface.RolesView;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateUserInfoView;

public class RolesPresenter extends IPresenter {

    private RolesView rolesView;
    private UpdateUserInfoView updateUserInfoView;
    private RolesModel rolesModel;

    public RolesPresenter(IBaseView baseView) {
        super(baseView);
        // Because this is an else-if, a view implementing both interfaces fills only rolesView,
        // and updateUserInfoView stays null.
        if (baseView instanceof RolesView) {
            rolesView = (RolesView) baseView;
        } else if (baseView instanceof UpdateUserInfoView) {
            updateUserInfoView = (UpdateUserInfoView) baseView;
        }
    }

    @Override
    public void setModel(IModel model) {
        rolesModel = (RolesModel) model;
    }

    public void getRolesInfo() {
        // The no-argument overload passes -1 as the type to the model.
        rolesModel.getRolesInfo(rolesView, -1);
    }

    public void getRolesInfo(int type) {
        rolesModel.getRolesInfo(rolesView, type);
    }

    //修改用户信息
    public void updateUserInfo(PostUserBody body) {
        rolesModel.updateUserInfo(body, updateUserInfoView);
    }
}
