/*
 * Collects the filters of one fault query through setters only: device id, type, start and end
 * time, page and row count. Nothing here reads the values back or checks them, so an unset number
 * stays 0.
 */
package com.zalbelix.biz.cp.waterplane.multiple.bean;

/**
 * One area's query of faults: deviceId is "area_unitsHex".
 */
public class MultiFaultRequestBean {
    private String deviceId;
    private String type;
    private long startTime;
    private long endTime;
    private int page;
    private int rows;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
