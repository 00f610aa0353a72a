/*
 * Holds the cloud_bind_device_req message on top of BasicDeviceReq. fastjson maps traceId, token,
 * timeout, uplusId, meshDevKey, bindCode, bindCodeFrom and deviceName onto these fields under keys
 * of the same names, and each setter stores its value without checks. protocol() returns the fixed
 * request name, and toString renders the fields for logs.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudBindDeviceReq extends BasicDeviceReq {

    @JSONField(name = "traceId")
    private String traceId;

    @JSONField(name = "token")
    private String token;

    /**
     * This class's setTimeout performs no range check, unlike BasicOpReq's, which only accepts 5
     * to 120. Any int, including 0, is stored.
     */
    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * A plain string stored and serialized as given. It is not part of the toString output.
     */
    @JSONField(name = "meshDevKey")
    private String meshDevKey;

    /**
     * A long, so bind codes beyond the int range fit. It is paired with bindCodeFrom, an int that
     * also has no range check.
     */
    @JSONField(name = "bindCode")
    private long bindCode;

    @JSONField(name = "bindCodeFrom")
    private int bindCodeFrom;

    /**
     * Null until set. No length or content rule is applied.
     */
    @JSONField(name = "deviceName")
    private String deviceName;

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

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getMeshDevKey() {
        return meshDevKey;
    }

    public void setMeshDevKey(String meshDevKey) {
        this.meshDevKey = meshDevKey;
    }

    public long getBindCode() {
        return bindCode;
    }

    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
    }
    
    public int getBindCodeFrom() {
        return bindCodeFrom;
    }

    public void setBindCodeFrom(int bindCodeFrom) {
        this.bindCodeFrom = bindCodeFrom;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "CloudBindDeviceReq{" +
                "traceId=" + traceId +
                ", token=" + token +
                ", timeout=" + timeout +
                ", uplusId=" + uplusId +
                ", bindCode=" + bindCode +
                ", bindCodeFrom=" + bindCodeFrom +
                ", deviceName=" + deviceName +
                '}';
    }

    @Override
    protected String protocol() {
        // Constant request name. Every instance returns the same literal.
        return "cloud_bind_device_req";
    }
}
