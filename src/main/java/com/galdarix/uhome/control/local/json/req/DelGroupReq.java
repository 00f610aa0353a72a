/*
 * Holds the del_group_req request, adding a timeout, a module and a group address to
 * BasicDeviceReq. It declares no toString, so printing uses whatever an ancestor defines.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class DelGroupReq extends BasicDeviceReq {

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "module")
    private String module;

    /**
     * An int, as in AddDeviceToGroupReq, left at 0 when setGroupAddr is never called.
     */
    @JSONField(name = "groupAddr")
    private int groupAddr;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    public String getModule() {
        return module;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public int getGroupAddr() {
        return groupAddr;
    }

    public void setGroupAddr(final int groupAddr) {
        this.groupAddr = groupAddr;
    }

    @Override
    protected String protocol() {
        return "del_group_req";
    }
}
