/*
 * Request object for module_start_ota_req whose six fields map to JSON keys through fastjson
 * annotations. Besides module and timeout, it carries a file path, an ip and port, and a security
 * version string. protocol() returns the message name.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

/**
 * Pushes a module upgrade package to a LAN device.
 */
public class StartOTAReq extends BasicDeviceReq {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "timeout")
    private int timeout;

    /**
     * Only a path string; this class does not open or check the file.
     */
    @JSONField(name = "otaFilePath")
    private String otaFilePath;

    @JSONField(name = "ip")
    private String ip;

    /**
     * A plain int with no range check; it is 0 if never set, and values above 65535 are stored
     * unchanged.
     */
    @JSONField(name = "port")
    private int port;

    /**
     * securityVersion is a String, not a number, so it is kept exactly as given.
     */
    @JSONField(name = "securityVersion")
    private String securityVersion;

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

    public String getOtaFilePath() {
        return otaFilePath;
    }

    public void setOtaFilePath(String otaFilePath) {
        this.otaFilePath = otaFilePath;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    @Override
    protected String protocol() {
        return "module_start_ota_req";
    }

    @Override
    public String toString() {
        return "StartOTAReq{" +
                "module=" + module +
                ", timeout=" + timeout +
                ", otaFilePath=" + otaFilePath +
                ", ip=" + ip +
                ", port=" + port +
                ", securityVersion=" + securityVersion +
                '}';
    }
}
