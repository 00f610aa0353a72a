/*
 * Describes one device entry inside the infos list of UnconnectedDevSearchNotify, and fastjson
 * fills one instance per array element. It does not extend BasicNotify and has no handler, so it
 * only holds data.
 */
package com.galdarix.uhome.search.json.notify;

import com.alibaba.fastjson.annotation.JSONField;

public class UnconnectedDevInfo {
    @JSONField(name = "mac")
    private String mac;
    @JSONField(name = "ssid")
    private String ssid;
    @JSONField(name = "devAp")
    private String devAp;
    /**
     * This is an int, so a missing "configMode" key reads as 0.
     */
    @JSONField(name = "configMode")
    private int configMode;
    /**
     * This is also an int defaulting to 0. Its setter below takes a parameter named state.
     */
    @JSONField(name = "configState")
    private int configState;
    @JSONField(name = "productCode")
    private String  productCode;
    /**
     * The JSON key is "softapSSID" with a lower-case ap, while the field and its accessors use
     * softApSSID.
     */
    @JSONField(name = "softapSSID")
    private String softApSSID;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getDevAp() {
        return devAp;
    }

    public void setDevAp(String devAp) {
        this.devAp = devAp;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public int getConfigState(){
        return this.configState;
    }

    public void setConfigState(int state){
        this.configState = state;
    }

    public String getProductCode(){return this.productCode;}

    public void setProductCode(String productCode){ this.productCode = productCode;}

    public String getSoftApSSID(){return softApSSID;}

    public void setSoftApSSID(String softApSSID){ this.softApSSID = softApSSID;}

    @Override
    public String toString() {
        // Strings are single-quoted, so a null mac renders as mac='null'.
        // UnconnectedDevSearchNotify.toString calls this for each list element.
        return "UnconnectedDevInfo{" +
                "mac='" + mac + '\'' +
                ", ssid='" + ssid + '\'' +
                ", devAp='" + devAp + '\'' +
                ", configMode=" + configMode +
                ", configState=" + configState +
                ", productCode='" + productCode + '\'' +
                ", softApSSID='" + softApSSID + '\'' +
                '}';
    }
}
