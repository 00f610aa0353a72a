/*
 * Holds the module ID and element address for a device disconnect request, which fastjson writes
 * under the annotated keys; protocol() names the message device_disconnect_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * { “module” : "238941231"}
 */
public class DeviceDisconnectReq extends BasicDeviceReq {

    /**
     * 设备全局唯一ID。
     */
    @JSONField(name = "elementAddr")
    private int elementAddr;
    /**
     * 模块ID，与设备添加时的ID一致。
     */
    @JSONField(name = "module")
    private String module;

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * The debug string shows only module; elementAddr and the inherited state are not included.
     */
    @Override
    public String toString() {
        return "DeviceDisconnectReq{" +
                "module='" + module + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "device_disconnect_req";
    }
}
