/*
 * Stores the settings of the config_device_by_one_key_connect_req request: a router device id, a
 * list of device ids, a send time, a timeout and a module, each sent under its @JSONField key. It
 * extends BasicReq directly rather than BasicDeviceReq, so the device ids it carries live in
 * routerDeviceID and devices instead of an inherited field.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

import java.util.List;

public class ConfigDeviceByOneKeyConnectReq extends BasicReq {
    @JSONField(name = "routerDeviceID")
    private String routerDeviceID;

    /**
     * setDevices stores the caller's list reference without copying, so later changes to that list
     * show up in this request.
     */
    @JSONField(name = "devices")
    private List<String> devices;

    @JSONField(name = "smartlinkSendTime")
    private int smartlinkSendTime;

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "module")
    private String module;

    public String getRouterDeviceID() {
        return routerDeviceID;
    }

    public void setRouterDeviceID(String routerDeviceID) {
        this.routerDeviceID = routerDeviceID;
    }

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

    public int getSmartlinkSendTime() {
        return smartlinkSendTime;
    }

    public void setSmartlinkSendTime(int smartlinkSendTime) {
        this.smartlinkSendTime = smartlinkSendTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, so ids a and b appear as devices=[a, b], and a
        // list never set appears as devices=null.
        return "ConfigDeviceByOneKeyConnectReq{" +
                "routerDeviceID='" + routerDeviceID + '\'' +
                ", devices=" + devices +
                ", smartlinkSendTime=" + smartlinkSendTime +
                ", timeout=" + timeout +
                ", module='" + module + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "config_device_by_one_key_connect_req";
    }
}
