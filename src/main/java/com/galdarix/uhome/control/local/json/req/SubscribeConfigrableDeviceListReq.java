/*
 * Represents the subscribe_configrable_device_list_req request: whether to search actively, a
 * device id and a module, each under its annotated key.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class SubscribeConfigrableDeviceListReq extends BasicReq {
    /**
     * Bean-style accessors isActiveSearch and setActiveSearch would suggest a property named
     * activeSearch; the annotation keeps the JSON key as isActiveSearch.
     */
    @JSONField(name = "isActiveSearch")
    private boolean isActiveSearch;

    @JSONField(name = "deviceID")
    private String deviceID;

    @JSONField(name = "module")
    private String module;

    public boolean isActiveSearch() {
        return isActiveSearch;
    }

    public void setActiveSearch(boolean activeSearch) {
        isActiveSearch = activeSearch;
    }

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
        // Starts with the class name, for example
        // SubscribeConfigrableDeviceListReq{isActiveSearch=true, deviceID='d1'}.
        return "SubscribeConfigrableDeviceListReq{" +
                "isActiveSearch=" + isActiveSearch +
                ", deviceID='" + deviceID + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "subscribe_configrable_device_list_req";
    }
}
