/*
 * Attribute-read request for the Noumenon path: it extends the shared read request with a from
 * field and reports REQ_ATTR_READ as its protocol.
 */
package com.galdarix.uhome.control.noumenon.protocol.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.noumenon.protocol.NoumenonConstants;

/**
 * 属性读取请求报文
 */

public class NoumenonDeviceAttrReadReq extends DeviceAttrReadReq {

    /**
     * fastjson writes this as "from"; newAttrReadReq in the controller sets it to 3.
     */
    @JSONField(name = "from")
    private int from;


    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public String toString() {
        return "NoumenonDeviceAttrReadReq{" +
                super.toString() +
                ", from=" + from +
                '}';
    }


    @Override
    protected String protocol() {
        return NoumenonConstants.REQ_ATTR_READ;
    }



}
