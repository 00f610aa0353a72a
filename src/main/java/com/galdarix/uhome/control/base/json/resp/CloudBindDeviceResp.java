/*
 * Carries a cloud bind reply: a device ID string and an int protocol code, mapped from the JSON
 * names devId and protocol. Unset fields stay null and 0, and toString prints devId unquoted, so a
 * null ID shows as null.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class CloudBindDeviceResp extends BasicResp {

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "protocol")
    private int protocol;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return "CloudBindDeviceResp{" +
                "devId=" + devId +
                ", protocol=" + protocol +
                '}';
    }
}
