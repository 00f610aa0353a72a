/*
 * Describes the device_get_version_req request, adding a timeout, a module and an int element
 * address to BasicDeviceReq.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class GetDeviceVersionInfoReq extends BasicDeviceReq {

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "module")
    private String module;

    /**
     * An int here, while the two BLE OTA requests keep elementAddr as a String; both use the same
     * elementAddr key.
     */
    @JSONField(name = "elementAddr")
    private int elementAddr;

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

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    @Override
    public String toString() {
        // Starts with the class name rather than protocol(), unlike AddDeviceToGroupReq and
        // CreateGroupReq.
        return "GetDeviceVersionInfoReq{" +
                "timeout=" + timeout +
                ", module='" + module + '\'' +
                ", elementAddr='" + elementAddr + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "device_get_version_req";
    }
}
