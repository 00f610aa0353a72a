/*
 * Sends notice that a router SSID and password update has ended, identified by module, devId and
 * bleDevId. It extends BasicReq from the usdk package rather than BasicDeviceReq, and protocol()
 * names it end_update_router_ssid_password_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * 通知表示修改路由器SSID和密码成功
 */
public class EndUpdateRouterSsidPasswordReq extends BasicReq {

    /**
     * 模块ID
     */
    @JSONField(name = "module")
    private String module;

    /**
     * devId
     */
    @JSONField(name = "devId")
    private String devId;

    /**
     * BLE设备地址，10进制；Uint64
     */
    @JSONField(name = "bleDevId")
    private String bleDevId;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * bleDevId is a String, so it can carry any unsigned 64-bit decimal value, such as
     * 18446744073709551615, which is larger than the maximum of a Java long.
     */
    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    @Override
    public String toString() {
        return "EndUpdateRouterSsidPasswordReq{" +
                "module='" + module + '\'' +
                ", devId='" + devId + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "end_update_router_ssid_password_req";
    }
}
