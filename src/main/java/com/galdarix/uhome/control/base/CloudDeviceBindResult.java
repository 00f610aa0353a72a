/*
 * Serializable data holder for the outcome of binding a device in the cloud, carrying a protocol
 * name, a numeric result, a device id and a second id, all read and written through plain getters
 * and setters.
 */
package com.galdarix.uhome.control.base;

import java.io.Serializable;

public class CloudDeviceBindResult implements Serializable {

    private String protocol;
    private int result;
    private String devId;
    private String uplusId;

    public String getProtocol() {
        return protocol;
    }
    public void setProtocol(String protocol){
        this.protocol = protocol;
    }

    public int getResult() {
        return result;
    }
    public void setResult(int result){
        this.result = result;
    }

    public String getDevId() {
        return devId;
    }
    public void setDevId(String devId){
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }
    public void setUplusId(String uplusId){
        this.uplusId = uplusId;
    }

    /**
     * String fields are wrapped in single quotes but result is not, so an unset devId prints as
     * devId='null' while an unset result prints as result=0.
     */
    @Override
    public String toString() {
        return "CloudDeviceBindResult{" +
                "protocol='" + protocol + '\'' +
                ", result=" + result +
                ", devId='" + devId + '\'' +
                ", uplusId='" + uplusId + '\'' +
                '}';
    }
}
