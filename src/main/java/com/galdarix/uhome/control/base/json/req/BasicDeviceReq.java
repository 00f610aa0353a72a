package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Base of the requests addressed to one device; it adds the device id to BasicReq.
 */
public abstract class BasicDeviceReq extends BasicReq {

    @JSONField(name = "devId")
    protected String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String toString() {
        return "BasicDeviceReq{" +
                super.toString() +
                ", devId=" + devId +
                '}';
    }
}
