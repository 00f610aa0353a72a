/*
 * Request that carries only a trace id. Its reply, SoftapGetConfigInfoResp, lists the device ids,
 * modes and visible APs.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Reads the config info of the device whose hotspot the phone joined.
 */
public class SoftapGetConfigInfoReq extends BasicReq {

    /**
     * Null when never set.
     */
    @JSONField(name = "traceId")
    private String traceId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    protected String protocol() {
        return "softap_get_config_info_req";
    }

    @Override
    public String toString() {
        return "SoftapGetConfigInfoReq{" +
                "traceId=" + traceId +
                '}';
    }
}
