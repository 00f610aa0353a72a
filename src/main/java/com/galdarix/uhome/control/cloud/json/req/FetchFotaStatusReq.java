/*
 * Carries a timeout and a trace id for a request that reads a device's FOTA status. It adds
 * nothing to BasicDeviceReq beyond these two keys and its protocol tag.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class FetchFotaStatusReq extends BasicDeviceReq {

    /**
     * The int defaults to 0 when never set, and nothing here rejects 0 or negative values.
     */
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
    protected String protocol() {
        return "device_get_fota_status_req";
    }
}
