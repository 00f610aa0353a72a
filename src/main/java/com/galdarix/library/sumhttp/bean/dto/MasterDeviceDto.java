/*
 * Holds a gateway device id and its Wi-Fi type string. It has no annotations, so JSON mapping
 * relies on the getter and setter names. UpDevFoundDto holds one as aDev.
 */
package com.galdarix.library.sumhttp.bean.dto;

public class MasterDeviceDto {

    /**
     * 网关设备id
     */
    private String devId;

    /**
     * wifi类型[5G,2.4G]
     */
    private String wifiType;

    public MasterDeviceDto() {
    }

    public String getDevId() {
        return devId;
    }


    public String getWifiType() {
        return wifiType;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setWifiType(String wifiType) {
        this.wifiType = wifiType;
    }

    @Override
    public String toString() {
        // No class name is printed: the output is {devId='x', wifiType='y'}.
        return "{" +
                "devId='" + devId + '\'' +
                ", wifiType='" + wifiType + '\'' +
                '}';
    }
}
