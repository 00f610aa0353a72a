/*
 * Gathers the get_device_ble_ota_info_req request's parameters as fastjson-mapped fields with
 * plain getters and setters, on top of BasicDeviceReq. Its protocol field is a separate,
 * caller-set value written under the key protocol, while the protocol() method returns the fixed
 * request name. Callers set each value before the request is serialised.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class GetBleOtaInfoReq extends BasicDeviceReq {

    @JSONField(name = "protocol")
    private String protocol;

    @JSONField(name = "securityKey")
    private String securityKey;

    @JSONField(name = "bleDevId")
    private String bleDevId;

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "token")
    private String token;

    /**
     * A String here, unlike the int elementAddr in AddDeviceToGroupReq and
     * GetDeviceVersionInfoReq, so callers turn any number into text themselves.
     */
    @JSONField(name = "elementAddr")
    private String elementAddr;

    /**
     * The field is camelCase but the JSON key is active_connect; only this annotation links them,
     * so renaming the field alone leaves the key unchanged.
     */
    @JSONField(name = "active_connect")
    private int activeConnect;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(String elementAddr) {
        this.elementAddr = elementAddr;
    }

    public int getActiveConnect() {
        return activeConnect;
    }

    public void setActiveConnect(int activeConnect) {
        this.activeConnect = activeConnect;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; unset ints print as 0 and unset strings as null.
        return "GetBleOtaInfoReq{" +
                "protocol='" + protocol + '\'' +
                ", securityKey='" + securityKey + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", timeout=" + timeout +
                ", module='" + module + '\'' +
                ", token='" + token + '\'' +
                ", elementAddr='" + elementAddr + '\'' +
                ", activeConnect=" + activeConnect +
                '}';
    }

    @Override
    protected String protocol() {
        return "get_device_ble_ota_info_req";
    }
}
