/*
 * Adds an equipment list callback and an error callback to the shop info callbacks.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;

import java.util.List;

public interface EquipInfoView extends ShopInfoView {
    void showData(List<EquipInfoEntity> data);
    void errorResult(String errNo,String errMsg);
}
