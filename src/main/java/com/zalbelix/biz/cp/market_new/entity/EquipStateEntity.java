/*
 * Holds one page of devices plus a total count. Nothing ties total to pageData's size, and unlike
 * its elements this class is not Serializable.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.util.List;

/**
 * One page of devices in a state.
 */
public class EquipStateEntity {

    private int total;
    private List<EquipInfoEntity> pageData;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EquipInfoEntity> getPageData() {
        return pageData;
    }

    public void setPageData(List<EquipInfoEntity> pageData) {
        this.pageData = pageData;
    }
}
