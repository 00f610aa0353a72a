/*
 * Sends device_get_module_info_req with module and timeout on top of the inherited devId; timeout
 * is an int that stays 0 unless set.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Asks for a device's module information.
 */
public class GetModuleInfoReq extends BasicDeviceReq {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "timeout")
    private int timeout;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected String protocol() {
        return "device_get_module_info_req";
    }

    /**
     * toString shows module and timeout but not devId, so a log of this request does not show
     * which device it targets.
     */
    @Override
    public String toString() {
        return "GetModuleInfoReq{" +
                "module=" + module +
                ", timeout=" + timeout +
                '}';
    }
}
