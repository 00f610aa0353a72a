/*
 * Carries the result of asking the cloud for a device's bind outcome: a long bind timestamp, int
 * protocol and result codes, and the device and uplus ID strings, each mapped by @JSONField to its
 * JSON name. The setters only assign, so no value is checked or converted.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class CloudGetDeviceBindResultResp extends BasicResp {
    /**
     * Held as long, so values above the int limit of 2147483647 still fit.
     */
    @JSONField(name = "bindTimeStamp")
    private long mBindTimeStamp;

    @JSONField(name = "protocol")
    private int mProtocol;

    @JSONField(name = "result")
    private int mResult;

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "uplusId")
    private String uplusId;

    public long getBindTimeStamp() {
        return mBindTimeStamp;
    }

    public void setBindTimeStamp(long bindTimeStamp) {
        this.mBindTimeStamp = bindTimeStamp;
    }

    public int getProtocol() {
        return mProtocol;
    }

    public void setProtocol(int protocol) {
        this.mProtocol = protocol;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        this.mResult = result;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    @Override
    public String toString() {
        // Labels keep the m prefix for the first three fields and quote the two strings, so a null
        // ID prints as devId='null'.
        return "CloudGetDeviceBindResultResp{" +
                "mBindTimeStamp=" + mBindTimeStamp +
                ", mProtocol=" + mProtocol +
                ", mResult=" + mResult +
                ", devId='" + devId + '\'' +
                ", uplusId='" + uplusId + '\'' +
                '}';
    }
}
