/*
 * Holds the summary counts for a monitoring page header: report time, unhandled faults, total and
 * running systems. It also holds an open rate that is stored as a double but read back only as
 * formatted text.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.text.DecimalFormat;

/**
 * 监控页 顶部信息
 */
public class MonitorTopInfo {

    private long reportTime;
    private int unhandledFault;
    private int systemTotal;
    private int systemRunningNumber;
    private double innerOpenRate;

    public int getUnhandledFault() {
        return unhandledFault;
    }

    public void setUnhandledFault(int unhandledFault) {
        this.unhandledFault = unhandledFault;
    }

    public int getSystemTotal() {
        return systemTotal;
    }

    public void setSystemTotal(int systemTotal) {
        this.systemTotal = systemTotal;
    }

    public int getSystemRunningNumber() {
        return systemRunningNumber;
    }

    public void setSystemRunningNumber(int systemRunningNumber) {
        this.systemRunningNumber = systemRunningNumber;
    }

    public String getInnerOpenRate() {
        // Builds a new "#.#" formatter on each call, giving at most one decimal and no trailing
        // zero. For example, 66.67 gives "66.7" and 80.0 gives "80".
        return new DecimalFormat("#.#").format(innerOpenRate);
    }

    public void setInnerOpenRate(double innerOpenRate) {
        this.innerOpenRate = innerOpenRate;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }
}
