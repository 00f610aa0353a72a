/*
 * Requests that the cloud open a user-bind time window, carrying only a timeout and a trace id. It
 * extends BasicReq rather than BasicDeviceReq, unlike the FOTA requests that use the same two
 * keys.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class OpenBindTimeWindowReq extends BasicReq {

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "traceId")
    private String traceId;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "OpenBindTimeWindowReq{" +
                "timeout=" + timeout +
                ", traceId='" + traceId + '\'' +
                '}';
    }

    /**
     * This tag starts with cloud_ while the other requests here start with device_, gateway_ or a
     * plain verb.
     */
    @Override
    protected String protocol() {
        return "cloud_open_user_bind_time_window_req";
    }
}
