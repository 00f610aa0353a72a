/*
 * Carries the name of the one attribute to read under the name key and identifies itself as
 * device_attr_read_req; DeviceAttrReadResp models the reply.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reads one attribute of a device (device_attr_read_req).
 */
public class DeviceAttrReadReq extends BasicOpReq {

    @JSONField(name = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected String protocol() {
        return "device_attr_read_req";
    }

    @Override
    public String toString() {
        return "DeviceAttrReadReq{" +
                "name=" + name +
                '}';
    }
}
