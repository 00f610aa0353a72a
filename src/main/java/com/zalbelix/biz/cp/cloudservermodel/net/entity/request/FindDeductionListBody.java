/*
 * Holds an owner id and a cost type as ints. Both are 0 until set, so leaving costType unset gives
 * the same value as setting it to 0.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.request;

/**
 * 业主扣费/充值清单查询; costType 0 recharges.
 */
public class FindDeductionListBody {

    private int ownerId;
    private int costType;

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }
}
