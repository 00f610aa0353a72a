/*
 * Carries the three strings sent to ask for a device's model information, and fastjson maps each
 * field to a JSON key of the same name. Callers fill it through the setters and read it back
 * through the getters.
 */
package com.galdarix.library.sumhttp.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Device model info request bean
 */
public class DeviceModelInfoRequestBean {
    /**
     * 设备型号
     */
    @JSONField(name = "productCode")
    private String productCode;
    /**
     * SUMMIT特征值
     */
    @JSONField(name = "selfDiscoveryInformationCode")
    private String selfDiscoveryInformationCode;
    /**
     * 设备MAC地址，
     */
    @JSONField(name = "mac")
    private String mac;

    /**
     * The empty public constructor lets fastjson and callers create a blank bean first and set
     * only the fields they have.
     */
    public DeviceModelInfoRequestBean() {
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * 获取SUMMIT特征值
     *
     * @return SUMMIT特征值
     */
    public String getSelfDiscoveryInformationCode() {
        return selfDiscoveryInformationCode;
    }

    /**
     * 获取设备MAC地址
     * @return 设备MAC地址
     */
    public String getMac() {
        return mac;
    }

    /**
     * 设置设备型号
     *
     * @param productCode 设备型号
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * 设置SUMMIT特征值
     *
     * @param selfDiscoveryInformationCode SUMMIT特征值
     */
    public void setSelfDiscoveryInformationCode(String selfDiscoveryInformationCode) {
        this.selfDiscoveryInformationCode = selfDiscoveryInformationCode;
    }

    /**
     * 设置设备mac地址
     * @param mac 设备mac地址
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset MAC prints as
        // mac='null'. That cannot be told apart from the literal string "null".
        return "DeviceModelInfoRequestBean{" +
                "productCode='" + productCode + '\'' +
                ", selfDiscoveryInformationCode='" + selfDiscoveryInformationCode + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
