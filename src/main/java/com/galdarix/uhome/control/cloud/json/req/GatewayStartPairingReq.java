/*
 * Collects the values for a request that tells a gateway to start pairing a device. It gathers
 * device id, timeout, bind serial number and an extra info string with the upid and upCodeT
 * values, each written by fastjson under the key in its annotation. Its protocol tag is
 * gateway_start_pairing_req.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class GatewayStartPairingReq extends BasicDeviceReq {

    /**
     * 设备id
     */
    @JSONField(name = "devId")
    private String devId;

    /**
     * 超时时间
     */
    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "upid")
    private String upid;

    @JSONField(name = "upCodeT")
    private String upCodeT;

    /**
     * 设备的绑定sn
     */
    @JSONField(name = "bindSn")
    private String bindSn;

    /**
     * This is a String, so any structured extra data must be encoded as text before it is set.
     * fastjson emits it as a quoted string, not as a nested object.
     */
    @JSONField(name = "extendInfo")
    private String extendInfo;

    /**
     * Both devId accessors override the base ones and use the field declared in this class. A
     * devId set through this class therefore lives here rather than in the base type's own
     * storage.
     */
    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getUpCodeT() {
        return upCodeT;
    }

    public void setUpCodeT(String upCodeT) {
        this.upCodeT = upCodeT;
    }

    public String getBindSn() {
        return bindSn;
    }

    public void setBindSn(String bindSn) {
        this.bindSn = bindSn;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    @Override
    protected String protocol() {
        return "gateway_start_pairing_req";
    }
}
