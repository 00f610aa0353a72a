/*
 * Carries the parameters for a device connect request as a fastjson-mapped bean. Each private
 * field is written under the key given in its @JSONField annotation, and protocol() names the
 * message device_connect_req. No setter checks or converts its input, so any field that is not set
 * keeps its Java default: null for strings and 0 for ints.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceConnectReq extends BasicDeviceReq {
    /**
     * 模块ID，后续所有有模块的请求函数都要求传，正常模块ID为64位MAC；
     * 模拟模块为 0x00ABCDXX(第三个byte为模拟模块ID，最后一个byte为模拟设备ID)
     **/
    @JSONField(name = "module")
    private String module;

    /**
     * BLE设备地址，16进制大写字符串
     * 普通的BLE设备以及MeshProxy设备需要传该字段，Mesh设备无需传该字段，则会自动在本地查找并填充
     */
    @JSONField(name = "macAddress")
    private String macAddress;

    /**
     * BLE设备ID,条码
     * 蓝牙设备时有效
     */
    @JSONField(name = "bleDevId")
    private String bleDevId;

    /***
     * IP设备所在网络IP地址,形如"192.168.2.233"
     * WiFi、CoAP、MQTT 时有效
     */
    @JSONField(name = "ip")

    private String ip;

    /**
     * IP设备网络端口
     * WIFI、COAP、MQTT 时有效
     */
    @JSONField(name = "port")

    private int port;

    /**
     * WIFI设备品类型
     * 设备鉴权时若无id要求置""
     */
    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * 设备品类型
     * 0x： 以Mesh网络进行通信;
     * 1x： 以BLE + GATT方式进行控制的设备;
     */
    @JSONField(name = "deviceType")
    private int deviceType;

    /**
     * 协议类型：WIFI、COAP、MQTT
     */
    @JSONField(name = "protocol")
    private String protocol;


    /***
     * 鉴权token
     * MQTT协议且设备未添加时有效
     */
    @JSONField(name = "token")
    private String token;

    /**
     * MQTT协议且设备未添加时，用来指示这个设备的安全版本。
     * 供MQTT鉴权模块使用，安全版本小于等于此安全版本的设备鉴权走标准流程，否则走奇异流程。
     * 当安全版本为“sidLogin"时，直接进行sid登录。
     */
    @JSONField(name = "securityVersion")
    private String securityVersion;


    /**
     * WMQTT使用的端口号(used wmqtt sharedsocket, it's used;
     * other kind of device, its value is 0)
     */
    @JSONField(name = "sharedPort")
    private int sharedPort;

    /**
     * Mesh设备地址(用于查找网关地址)
     */
    @JSONField(name = "elementAddr")
    private int elementAddr;

    /**
     * Mesh目标设备是否是网关
     */
    @JSONField(name = "isMeshGW")
    private int isMeshGW;

    /**
     * Undocumented int field sent under the key isAuxConfigCapability; like the other int fields
     * here it reads 0 when unset, so an explicit 0 cannot be told apart from a value that was
     * never set.
     */
    @JSONField(name = "isAuxConfigCapability")
    private int isAuxConfigCapability;

    /**
     * 蓝牙版本号
     */
    @JSONField(name = "protVers")
    private String protVers;

    /**
     * isMeshGW is an int rather than a boolean, so this returns whatever number was set, with no
     * 0/1 check.
     */
    public int getIsMeshGW() {
        return isMeshGW;
    }

    public void setIsMeshGW(int isMeshGW) {
        this.isMeshGW = isMeshGW;
    }

    /**
     * elementAddr is a plain int with no range check and reads back as 0 until set.
     */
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


    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    /**
     * ip is kept as a dotted string and is not parsed; it and port are set independently, and
     * setPort accepts any int, including 0 and negatives.
     */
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

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the transport protocol field, which is separate from the protected protocol()
     * override below that names the whole message; changing one does not affect the other.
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

    public String getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    /**
     * sharedPort is independent of port, and both are stored exactly as given.
     */
    public int getSharedPort() {
        return sharedPort;
    }

    public void setSharedPort(int sharedPort) {
        this.sharedPort = sharedPort;
    }

    public int getIsAuxConfigCapability() {
        return isAuxConfigCapability;
    }

    public void setIsAuxConfigCapability(int isAuxConfigCapability) {
        this.isAuxConfigCapability = isAuxConfigCapability;
    }

    public String getProtVers() {
        return protVers;
    }

    public void setProtVers(String protVers) {
        this.protVers = protVers;
    }

    /**
     * Builds a debug string that puts super.toString() right after the class name and then every
     * field of this class; unset strings print as null.
     */
    @Override
    public String toString() {
        return "DeviceConnectReq{" +
                super.toString() +
                "module='" + module + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", uplusId='" + uplusId + '\'' +
                ", deviceType=" + deviceType +
                ", protocol='" + protocol + '\'' +
                ", token='" + token + '\'' +
                ", securityVersion='" + securityVersion + '\'' +
                ", sharedPort=" + sharedPort +
                ", elementAddr=" + elementAddr +
                ", isMeshGW=" + isMeshGW +
                ", isAuxConfigCapability=" + isAuxConfigCapability +
                ", protVers=" + protVers +
                '}';
    }

    /**
     * Fixed message name returned through the protected protocol() hook; it does not depend on any
     * field, including the protocol field.
     */
    @Override
    protected String protocol() {
        return "device_connect_req";
    }
}
