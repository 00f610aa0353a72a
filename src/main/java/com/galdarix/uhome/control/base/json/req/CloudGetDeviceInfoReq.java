/*
 * Holds the cloud_get_device_info_req message on top of BasicDeviceReq, with three fastjson-mapped
 * fields, timeout, queryNum and traceId, stored by setters without checks. protocol() returns the
 * fixed request name.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudGetDeviceInfoReq extends BasicDeviceReq {

    @JSONField(name = "timeout")
    private int timeout;

    /**
     * An int left at 0 when never set. No range is enforced here.
     */
    @JSONField(name = "queryNum")
    private int queryNum;

    @JSONField(name = "traceId")
    private String traceId;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getQueryNum() {
        return queryNum;
    }

    public void setQueryNum(int queryNum) {
        this.queryNum = queryNum;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "CloudGetDeviceInfoReq{" +
                "timeout=" + timeout +
                ", queryNum=" + queryNum +
                ", traceId='" + traceId + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        // Same literal returned for every instance.
        return "cloud_get_device_info_req";
    }
}
