package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;

/**
 * Refresh and paged loading have separate callbacks; hasNext tells whether another page exists.
 */
public interface EquipRefreshView extends IBaseView {
    void onRefreshData(EquipStateEntity data);
    void onLoadData(EquipStateEntity data,boolean hasNext);
    void onError(String message,int type);
}
