/*
 * Carries the unsubscribe_configrable_device_list_req request, the counterpart of
 * SubscribeConfigrableDeviceListReq without its active-search flag: just a device id and a module
 * under fastjson keys.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class UnsubscribeConfigrableDeviceListReq extends BasicReq {
    @JSONField(name = "deviceID")
    private String deviceID;

    @JSONField(name = "module")
    private String module;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public String toString() {
        // Prints both fields, for example UnsubscribeConfigrableDeviceListReq{deviceID='d1',
        // module='m'}; unset values show as null.
        return "UnsubscribeConfigrableDeviceListReq{" +
                "deviceID='" + deviceID + '\'' +
                ", module='" + module + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "unsubscribe_configrable_device_list_req";
    }
}
