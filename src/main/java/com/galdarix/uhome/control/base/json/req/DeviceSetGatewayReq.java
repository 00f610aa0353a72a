/*
 * Carries the settings that attach a device to a remote gateway: gateway ID, gateway port, the
 * device's own IPv4 address and port, security mode, cascade protocol and token. Fastjson writes
 * each field under its annotated key, and protocol() names the message device_set_gateway_req.
 * Setters store values as given, so unset strings are null and unset ports are 0.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceSetGatewayReq extends BasicDeviceReq {
    /**
     * 设备
     */
    @JSONField(name = "module")
    private String module;

    /**
     * 远端网关路由器mac地址,网关ID
     */
    @JSONField(name = "gateway")
    private String gateway;

    /**
     * 云端分配代理ID。wifi不需要携带,ble需要携带
     */
    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * 所在网关端口
     */
    @JSONField(name = "gatewayport")
    private int gatewayport;

    /**
     * 设备ip地址,形如"192.168.1.154"
     */
    @JSONField(name = "ip4hostaddress")
    private String ip4hostaddress;

    /**
     * 设备网络端口
     */
    @JSONField(name = "port")
    private int port;

    /**
     * 安全限制。一般同配网阶段security传值；目前携带仅支持"nomal","opennow"。普通wifi设备,此值为none
     */
    @JSONField(name = "security")
    private String security;
    /**
     * 级联网关协议,oep智联协议为"MQTT";BLE星云协议为“WFMQTT”;鹤云协议为"CoAP"
     */
    @JSONField(name = "protocol")
    private String protocol;

    /**
     * 局域网下mqtt用
     */
    @JSONField(name = "token")
    private String token;

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * The JSON key is the all-lowercase gatewayport, not the camel-case style of the field;
     * editing the annotation changes the key written to JSON.
     */
    public int getGatewayport() {
        return gatewayport;
    }

    public void setGatewayport(int gatewayport) {
        this.gatewayport = gatewayport;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    /**
     * Serialized under the all-lowercase key ip4hostaddress; the dotted IPv4 string is neither
     * parsed nor validated.
     */
    public String getIp4hostaddress() {
        return ip4hostaddress;
    }

    public void setIp4hostaddress(String ip4hostaddress) {
        this.ip4hostaddress = ip4hostaddress;
    }

    /**
     * This is the device's own port, separate from gatewayport; both read 0 until set.
     */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Returns the cascade protocol field, which is unrelated to the protected protocol() method
     * that returns the fixed message name.
     */
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Lists only this class's fields; unlike DeviceConnectReq it does not prepend
     * super.toString().
     */
    @Override
    public String toString() {
        return "DeviceSetGatewayReq{" +
                "module='" + module + '\'' +
                ", gateway='" + gateway + '\'' +
                ", uplusId='" + uplusId + '\'' +
                ", gatewayport=" + gatewayport +
                ", ip4hostaddress='" + ip4hostaddress + '\'' +
                ", port=" + port +
                ", security='" + security + '\'' +
                ", protocol='" + protocol + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Constant message name, the same whatever the protocol field holds.
     */
    @Override
    protected String protocol() {
        return "device_set_gateway_req";
    }
}
