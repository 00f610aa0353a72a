/*
 * Sends device_get_state_req with a module string in addition to the devId inherited from
 * BasicDeviceReq; its name shares a stem with RESP_DEVICE_GET_STATE.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Asks the core to report a device's state again (device_get_state_req).
 */
public class DeviceStateReq extends BasicDeviceReq {

    @JSONField(name = "module")
    private String module;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    protected String protocol() {
        return "device_get_state_req";
    }

    @Override
    public String toString() {
        // toString prints only module, without devId.
        return "DeviceStateReq{" +
                "module=" + module +
                '}';
    }
}
