/*
 * Unbind flow callbacks: device lookup, password check and unbind results; doCheckPwd instead
 * takes a password and device id as input.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;

public interface UnBindDeviceView extends IBaseView {

    void showDeviceResult(EquipStateEntity data,String errNo,String errMsg);
    void checkPwdResult(boolean isSuccess,String errNo,String errMsg);
    void unbindResult(boolean isSuccess,String errNo,String errMsg);
    void doCheckPwd(String pwd,String deviceId);
}
