/*
 * Holds the outcome of a successful BLE configuration, which BleConfigManager fills from the
 * device id and the fields of the config response.
 */
package com.galdarix.uhome.config.service;

public class BindResult {

    private String uplusId;
    private String devId;
    private String productCode;
    /**
     * A primitive, so it reads 0 when never set, while the string fields read null.
     */
    private int companyId;
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }


}
