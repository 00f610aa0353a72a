/*
 * Request object whose fields map to the JSON keys in their fastjson annotations, with protocol()
 * giving the message name device_cancel_get_ble_history_req. It has the same three fields as
 * GetBleHistoryReq (module, timeout and traceId) and differs only in that name.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

/**
 * Cancels a BLE history read.
 */
public class CancelGetBleHistoryReq extends BasicDeviceReq {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "timeout")
    private int timeout;

    /**
     * traceId is used as given and this class generates none, so it is null unless the caller sets
     * it.
     */
    @JSONField(name = "traceId")
    private String traceId;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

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
    protected String protocol() {
        return "device_cancel_get_ble_history_req";
    }

    @Override
    public String toString() {
        return "CancelGetBleHistoryReq{" +
                "module=" + module +
                ", timeout=" + timeout +
                ", traceId=" + traceId +
                '}';
    }
}
