/*
 * Connection request with a type, TYPE_CONNECT or TYPE_DISCONNECT, and a from field. The
 * controller's connectDevice and disconnectDevice build it, and it reports REQ_DEVICE as its
 * protocol.
 */
package com.galdarix.uhome.control.noumenon.protocol.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;
import com.galdarix.uhome.control.noumenon.protocol.NoumenonConstants;

/**
 * 控制连接报文
 */

public class NoumenonDeviceReq extends BasicDeviceReq {

    /**
     * Per NoumenonConstants, 0 asks to connect and 1 asks to disconnect; fastjson writes it as
     * "type".
     */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "from")
    private int from;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }


    @Override
    public String toString() {
        return "NoumenonDeviceReq{" +
                super.toString() +
                ", type=" + type +
                ", from=" + from +
                '}';
    }

    @Override
    protected String protocol() {
        return NoumenonConstants.REQ_DEVICE;
    }

}
