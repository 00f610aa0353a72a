/*
 * Role data callback with its load type, or an error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.MarketRolesEntity;

public interface RolesView extends IBaseView {
    void onRoleSuccess(MarketRolesEntity data,int loadType);
    void onRoleFail(String errNo,String errMsg);
}
