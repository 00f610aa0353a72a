/*
 * Holds the reply to the bind info request. Fastjson copies the JSON key info into the one String
 * field, which stays null if the reply omits that key.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to the bind info request.
 */
public class DeviceBindInfoResp extends BasicResp {

    @JSONField(name = "info")
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "DeviceBindInfoResp{" +
                "info=" + info +
                '}';
    }
}
