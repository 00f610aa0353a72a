package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;

/**
 * Refresh and paged loading have separate callbacks; isFirstLoad tells whether the page is the
 * first load.
 */
public interface EquipRefreshView extends IBaseView {
    void onRefreshData(EquipStateEntity data);
    void onLoadData(EquipStateEntity data,boolean isFirstLoad);
    void onError(String message,int type);
}
