/*
 * Holds the cloud_get_device_bind_result_req message on top of BasicDeviceReq. module, timeout,
 * token, bindCode, bindCodeFrom, traceId, lastBts and btsOffset are fastjson-mapped fields.
 * Setters store values unchecked, and setDevId is overridden to write the inherited devId field
 * directly. protocol() returns the fixed request name.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudGetDeviceBindResultReq extends BasicDeviceReq {

    /**
     * The m-prefixed names are internal only. The JSONField names fix the keys as module, timeout,
     * token and traceId.
     */
    @JSONField(name = "module")
    private String mModule;

    @JSONField(name = "timeout")
    private int mTimeout;

    @JSONField(name = "token")
    private String mToken;

    @JSONField(name = "bindCode")
    private long bindCode;

    @JSONField(name = "bindCodeFrom")
    private int bindCodeFrom;

    @JSONField(name = "traceId")
    private String mTraceId;

    /**
     * lastBts and btsOffset are longs with no relation enforced between them. Both stay 0 until
     * set.
     */
    @JSONField(name = "lastBts")
    private long lastBts;

    @JSONField(name = "btsOffset")
    private long btsOffset;

    /**
     * Writes the inherited protected devId field directly, so only this assignment runs when the
     * id is set on this request.
     */
    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getModule() {
        return mModule;
    }

    public void setModule(String module) {
        mModule = module;
    }

    public int getTimeout() {
        return mTimeout;
    }

    /**
     * Stores any int, including 0 or negatives. No range applies here.
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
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

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    public long getLastBts() {
        return lastBts;
    }

    public void setLastBts(long lastBts) {
        this.lastBts = lastBts;
    }

    public long getBtsOffset() {
        return btsOffset;
    }

    public void setBtsOffset(long btsOffset) {
        this.btsOffset = btsOffset;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are not, so a null module or token shows as 'null'.
        return "CloudGetDeviceBindResultReq{" +
                "mModule='" + mModule + '\'' +
                ", mTimeout=" + mTimeout +
                ", mToken='" + mToken + '\'' +
                ", bindCode=" + bindCode +
                ", bindCodeFrom=" + bindCodeFrom +
                ", mTraceId='" + mTraceId + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        // Constant request name shared by every instance.
        return "cloud_get_device_bind_result_req";
    }
}
