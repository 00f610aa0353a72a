/*
 * Pairs two ElectricCharge values, one under timeRange and one under ladder, with plain getters
 * and setters. Either stays null until it is set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class PriceTypeInfo extends BaseEntity {

    private ElectricCharge timeRange;
    private ElectricCharge ladder;

    public ElectricCharge getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(ElectricCharge timeRange) {
        this.timeRange = timeRange;
    }

    public ElectricCharge getLadder() {
        return ladder;
    }

    public void setLadder(ElectricCharge ladder) {
        this.ladder = ladder;
    }

}
