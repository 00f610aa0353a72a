/*
 * One row of the list that ApiService.findDeductionList returns. Gson fills it from JSON keys that
 * equal the field names exactly, so renaming a field silently drops its value.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

/**
 * 充值/扣费记录.
 */
public class FindDeductionResult {

    /**
     * amount and rechargeBalance are boxed Doubles, so a missing or null key leaves null rather
     * than 0, and unboxing that null throws a NullPointerException.
     */
    private Double amount;
    private long createTime;
    private String ownerName;
    private Double rechargeBalance;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Double getRechargeBalance() {
        return rechargeBalance;
    }

    public void setRechargeBalance(Double rechargeBalance) {
        this.rechargeBalance = rechargeBalance;
    }
}
