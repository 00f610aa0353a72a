/*
 * Builds the request named ble_config_set_simple_param_req, which carries module, traceId,
 * bleDevId, devId and timeout under JSON keys of the same names. Callers fill it through the
 * setters, none of which check their input, and protocol supplies the fixed request name.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class BleCfgSetSimpleParamReq extends BasicReq {
    @JSONField(name = "module")
    private String module;

    @JSONField(name = "traceId")
    private String traceId;

    @JSONField(name = "bleDevId")
    private String bleDevId;

    @JSONField(name = "devId")
    private String devId;

    /**
     * No unit is stated here. A timeout that is never set serializes as 0.
     */
    @JSONField(name = "timeout")
    private int timeout;

    public BleCfgSetSimpleParamReq() {
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected String  protocol() {
        // Fixed name that this request type reports as its protocol.
        return "ble_config_set_simple_param_req";
    }

    @Override
    public String toString() {
        // The parent's toString text is joined with no separator, so it runs straight into the
        // module= part. No value is masked in this output.
        return "BleCfgSetSimpleParamReq{" +
                super.toString() +
                "module=" + module +
                ", traceId=" + traceId +
                ", bleDevId=" + bleDevId +
                ", devId=" + devId +
                ", timeout=" + timeout +
                "}";
    }
}
