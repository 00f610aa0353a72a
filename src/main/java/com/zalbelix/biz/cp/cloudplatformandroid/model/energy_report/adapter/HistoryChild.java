package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PriceHistoryInfo;

/**
 * Detail row of the price log (charges and ranges of up to three levels, who changed them) and of
 * the clean log.
 */
public class HistoryChild extends PriceHistoryInfo implements MultiItemEntity {

    @Override
    public int getItemType() {
        return PlaceHistoryAdapter.TYPE_LEVEL_1;
    }
}
