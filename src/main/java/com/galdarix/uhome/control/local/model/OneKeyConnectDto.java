/*
 * Holds the values that describe a device found for connection as mutable fields with plain
 * accessors. No value is checked or derived. sn is an int that defaults to 0, and the other fields
 * are strings that default to null.
 */
package com.galdarix.uhome.control.local.model;

public class OneKeyConnectDto {

    ///序列号
    private int sn;

    ///热点名称
    private String hostpotName;

    ///域名
    private String hostname;

    ///设备的MAC地址
    private String mac;

    ///配置版本号
    private String configVer;

    ///产品ID
    private String productId;

    ///用户uid
    private String uplusId;

    ///发现设备的网络
    private String fromDevice;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getHostpotName() {
        return hostpotName;
    }

    public void setHostpotName(String hostpotName) {
        this.hostpotName = hostpotName;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getConfigVer() {
        return configVer;
    }

    public void setConfigVer(String configVer) {
        this.configVer = configVer;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getFromDevice() {
        return fromDevice;
    }

    public void setFromDevice(String fromDevice) {
        this.fromDevice = fromDevice;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: mac prints as MAC, productId as productID and
        // uplusId as uplusID. Searches through logged text must use these labels.
        return "OneKeyConnectDto{" +
                "sn=" + sn +
                ", hostpotName='" + hostpotName + '\'' +
                ", hostname='" + hostname + '\'' +
                ", MAC='" + mac + '\'' +
                ", configVer='" + configVer + '\'' +
                ", productID='" + productId + '\'' +
                ", uplusID='" + uplusId + '\'' +
                ", fromDevice='" + fromDevice + '\'' +
                '}';
    }
}
