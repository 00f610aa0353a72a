/*
 * Callbacks for equipment manager data, or an error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.EquipManagerEntity;

public interface EquipManagerView extends IBaseView {
    void showData(EquipManagerEntity data);
    void errorData(String errNo,String errMsg);
}
