/*
 * Carries one attribute name and the value to write, both as strings under the name and value
 * keys. protocol() identifies the message as device_attr_write_req, whose stem matches
 * RESP_DEVICE_ATTR_WRITE.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Writes one attribute of a device (device_attr_write_req).
 */
public class DeviceAttrWriteReq extends BasicOpReq {

    @JSONField(name = "name")
    private String name;

    /**
     * value is a String whatever the attribute's type, so a number has to be passed already
     * formatted as text.
     */
    @JSONField(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected String protocol() {
        return "device_attr_write_req";
    }

    @Override
    public String toString() {
        return "DeviceAttrWriteReq{" +
                "name=" + name +
                ", value=" + value +
                '}';
    }
}
