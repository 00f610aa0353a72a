/*
 * Plain holder for one unbound BLE advertisement: company id, name, machine id, BLE device id,
 * protocol fields, product id and a repeat flag. ConfigDevInfoDto.fromDeviceBleAdvUnbound reads
 * name, machine id, BLE device id, company id and protVers from it. dupAdv, protocol and productId
 * are only reachable through the accessors.
 */
package com.galdarix.uhome.search.service.entity;

public class DeviceBleAdvUnbound {

    /**
     * 是否重复广播
     */
    private boolean dupAdv;

    /**
     * 厂商id
     */
    private String companyId;

    /**
     * 设备名称
     */
    private String name;

    /**
     * 设备机器ID
     */
    private String machineId;

    /**
     * 蓝牙设备Id
     */
    private String bleDevId;

    /**
     * 协议
     */
    private String protocol;

    /**
     * 协议版本
     */
    private String protVers;

    /**
     * 产品id
     */
    private String productId;

    /**
     * False unless set; not copied by ConfigDevInfoDto.fromDeviceBleAdvUnbound.
     */
    public boolean isDupAdv() {
        return dupAdv;
    }

    public void setDupAdv(boolean dupAdv) {
        this.dupAdv = dupAdv;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * ConfigDevInfoDto's BLE factory copies this into both its devId and its machineId.
     */
    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtVers() {
        return protVers;
    }

    public void setProtVers(String protVers) {
        this.protVers = protVers;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Labels use m prefixes and nName for name, which do not match the field names, so log lines
     * must be mapped back by hand.
     */
    @Override
    public String toString() {
        return "DeviceBleAdvUnbound{" +
                "mDupAdv=" + dupAdv +
                ", mCompanyId='" + companyId + '\'' +
                ", nName='" + name + '\'' +
                ", mMachineID='" + machineId + '\'' +
                ", mBleDevId='" + bleDevId + '\'' +
                ", mProtocol='" + protocol + '\'' +
                ", mProtVers='" + protVers + '\'' +
                ", mProductId='" + productId + '\'' +
                '}';
    }
}
