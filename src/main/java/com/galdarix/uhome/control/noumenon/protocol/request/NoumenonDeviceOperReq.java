/*
 * Operation request for the Noumenon path: it adds len and from fields to the shared operation
 * request and reports REQ_OPER as its protocol.
 */
package com.galdarix.uhome.control.noumenon.protocol.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.noumenon.protocol.NoumenonConstants;

/**
 * 命令请求报文
 */

public class NoumenonDeviceOperReq extends DeviceOperReq {

    /**
     * fastjson writes this as "len"; as an int field it stays 0 until setLen is called.
     */
    @JSONField(name = "len")
    private int len;
    /**
     * fastjson writes this as "from"; newDeviceOperReq sets it to 3.
     */
    @JSONField(name = "from")
    private int from;

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public String toString() {
        return "NoumenonDeviceOperReq{" +
                super.toString() +
                ", len=" + len +
                ", from=" + from +
                '}';
    }


    @Override
    protected String protocol() {
        return NoumenonConstants.REQ_OPER;
    }


}
