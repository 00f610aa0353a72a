/*
 * Request object whose module, timeout, elementAddr and token fields map to JSON keys through
 * fastjson annotations, with protocol() naming it online_mesh_device_list_req.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

/**
 * Asks a mesh gateway to report its online mesh devices.
 */
public class OnlineMeshDeviceListReq extends BasicDeviceReq {

    @JSONField(name = "module")
    private String module;

    /**
     * timeout holds 0 until set; nothing here checks its range.
     */
    @JSONField(name = "timeout")
    private int timeout;

    /**
     * An int taken as the caller sets it; if never set it holds 0.
     */
    @JSONField(name = "elementAddr")
    private int elementAddr;

    @JSONField(name = "token")
    private String token;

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

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected String protocol() {
        return "online_mesh_device_list_req";
    }

    /**
     * Prints all four fields, including the token in full.
     */
    @Override
    public String toString() {
        return "OnlineMeshDeviceListReq{" +
                "module=" + module +
                ", timeout=" + timeout +
                ", elementAddr=" + elementAddr +
                ", token=" + token +
                '}';
    }
}
