/*
 * Reply carrying one SmartLink error number, filled by fastjson.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to config_get_smartlink_errno_req.
 */
public class ConfigGetSmartlinkErrNoResp extends BasicResp {

    /**
     * 0 when the reply omits smartlinkErrNo, so 0 and a missing key cannot be told apart here.
     */
    @JSONField(name = "smartlinkErrNo")
    private int smartlinkErrNo;

    public int getSmartlinkErrNo() {
        return smartlinkErrNo;
    }

    public void setSmartlinkErrNo(int smartlinkErrNo) {
        this.smartlinkErrNo = smartlinkErrNo;
    }

    @Override
    public String toString() {
        return "ConfigGetSmartlinkErrNoResp{" +
                "smartlinkErrNo=" + smartlinkErrNo +
                '}';
    }
}
