/*
 * Reply that adds one devId field, bound from its JSON key by a fastjson annotation.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to create_group_req: the new group's device id.
 */
public class CreateGroupResp extends BasicResp {

    @JSONField(name = "devId")
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Prints only devId; unlike the replies without fields, it does not include super.toString().
     */
    @Override
    public String toString() {
        return "CreateGroupResp{" +
                "devId=" + devId +
                '}';
    }
}
