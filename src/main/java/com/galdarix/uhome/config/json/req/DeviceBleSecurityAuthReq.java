/*
 * Request that authenticates a pure BLE device. Setters fill the module, both device ids, the
 * timeout, the trace id and the token. fastjson writes these under their JSONField keys, and
 * protocol() gives the request name.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Authenticates a pure BLE device.
 */
public class DeviceBleSecurityAuthReq extends BasicReq {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "bleDevId")
    private String bleDevId;

    @JSONField(name = "devId")
    private String devId;

    /**
     * Sent as 0 if never set, because the field is a primitive int; unset strings stay null.
     */
    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "traceId")
    private String traceId;

    @JSONField(name = "token")
    private String token;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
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

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected String protocol() {
        // The name that device_ble_security_auth_req replies answer, whose
        // DeviceBleSecurityAuthResp carries devId and uplusId back.
        return "device_ble_security_auth_req";
    }

    @Override
    public String toString() {
        return "DeviceBleSecurityAuthReq{" +
                "module=" + module +
                ", bleDevId=" + bleDevId +
                ", devId=" + devId +
                ", timeout=" + timeout +
                ", traceId=" + traceId +
                ", token=" + token +
                '}';
    }
}
