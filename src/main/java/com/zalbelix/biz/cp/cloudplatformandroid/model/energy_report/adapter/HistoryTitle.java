package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row of the price log and the clean log: what was done and when (or on which system).
 */
public class HistoryTitle extends AbstractExpandableItem<HistoryChild> implements MultiItemEntity {

    private String operationType;
    private String updateTime;

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int getItemType() {
        return PlaceHistoryAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
