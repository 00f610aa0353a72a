/*
 * Builds device_get_bind_info_req for a LAN device. It adds the IPv4 host address, port, token,
 * security string, isSharePort flag and a protocol string to the devId from BasicDeviceReq.
 * fastjson writes each field under its @JSONField key.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Asks a LAN device for its bind information.
 */
public class DeviceBindInfoReq extends BasicDeviceReq {

    @JSONField(name = "ip4hostAddress")
    private String ip4hostAddress;

    @JSONField(name = "port")
    private int port;

    @JSONField(name = "token")
    private String token;

    @JSONField(name = "security")
    private String security;

    /**
     * isSharePort is an int, not a boolean, and stays 0 unless set; port likewise stays 0 when it
     * is never set.
     */
    @JSONField(name = "isSharePort")
    private int isSharePort;

    /**
     * The protocol field and the protocol() method are separate. The field is sent under the
     * protocol key with whatever value was set, while protocol() returns the fixed message name
     * device_get_bind_info_req.
     */
    @JSONField(name = "protocol")
    private String protocol;

    public String getIp4hostAddress() {
        return ip4hostAddress;
    }

    public void setIp4hostAddress(String ip4hostAddress) {
        this.ip4hostAddress = ip4hostAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public int getIsSharePort() {
        return isSharePort;
    }

    public void setIsSharePort(int isSharePort) {
        this.isSharePort = isSharePort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    protected String protocol() {
        return "device_get_bind_info_req";
    }

    @Override
    public String toString() {
        return "DeviceBindInfoReq{" +
                "ip4hostAddress=" + ip4hostAddress +
                ", port=" + port +
                ", token=" + token +
                ", security=" + security +
                ", isSharePort=" + isSharePort +
                ", protocol=" + protocol +
                '}';
    }
}
