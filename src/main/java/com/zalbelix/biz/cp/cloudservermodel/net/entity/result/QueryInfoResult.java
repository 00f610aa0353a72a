/*
 * Charge settings that ApiService.queryInfoList returns inside BaseResult, filled by Gson from
 * JSON keys that equal the field names.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

/**
 * 收费基础设置 and the flow price (time, price).
 */
public class QueryInfoResult {

    /**
     * Every number in this class is a primitive, so a missing key reads as 0 and can't be told
     * apart from a real 0 fee, status or threshold.
     */
    private double fixedFee;
    private int fixedStatus;
    private double balanceReminderThreshold;
    private double shutdownThreshold;
    private int time;
    /**
     * price is text while the fees and thresholds are doubles; parse it before any comparison or
     * calculation with them.
     */
    private String price;

    public double getFixedFee() {
        return fixedFee;
    }

    public void setFixedFee(double fixedFee) {
        this.fixedFee = fixedFee;
    }

    public int getFixedStatus() {
        return fixedStatus;
    }

    public void setFixedStatus(int fixedStatus) {
        this.fixedStatus = fixedStatus;
    }

    public double getBalanceReminderThreshold() {
        return balanceReminderThreshold;
    }

    public void setBalanceReminderThreshold(double balanceReminderThreshold) {
        this.balanceReminderThreshold = balanceReminderThreshold;
    }

    public double getShutdownThreshold() {
        return shutdownThreshold;
    }

    public void setShutdownThreshold(double shutdownThreshold) {
        this.shutdownThreshold = shutdownThreshold;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
