/*
 * Request sent under the tag device_get_protocol_type_req with uplusId; ProtocolProcessor pairs it
 * with DeviceGetProtocolTypeResp, so onResp receives that class or an error instance of it.
 */
package com.galdarix.uhome.usdk.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class DeviceGetProtocolTypeReq extends BasicReq {

    @JSONField(name = "uplusId")
    private String uplusId;

    public String getUplusId() {
        return uplusId;
    }

    @Override
    public String protocol() {
        return "device_get_protocol_type_req";
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    @Override
    public String toString() {
        return "DeviceGetProtocolTypeReq{" +
                super.toString() +
                "uplusId=" + uplusId +
                '}';
    }
}
