/*
 * Callbacks for equipment state data, or an error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;

public interface EquipStateView extends IBaseView {
    void errorResult(String errNo,String errMsg);
    void showData(EquipStateEntity data);
}
