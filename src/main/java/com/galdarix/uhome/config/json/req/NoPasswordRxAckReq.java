/*
 * Request that names a device by devId and typeId and carries a timeout. Its reply,
 * NoPasswordRxAckResp, carries a single scm value.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Waits for the ack of a device configured without a password.
 */
public class NoPasswordRxAckReq extends BasicReq {

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "typeId")
    private String typeId;

    /**
     * No unit is stated in this class; the value goes out as 0 if never set.
     */
    @JSONField(name = "timeout")
    private int timeout;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected String protocol() {
        // Constant protocol name this request is sent under.
        return "nopassword_rx_ack_req";
    }

    @Override
    public String toString() {
        return "NoPasswordRxAckReq{" +
                "devId=" + devId +
                ", typeId=" + typeId +
                ", timeout=" + timeout +
                '}';
    }
}
