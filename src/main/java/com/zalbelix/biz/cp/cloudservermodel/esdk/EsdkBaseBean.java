/*
 * Carries the state fields common to device reports, all stored as strings with plain accessors
 * and no validation. It is the superclass that EsdkLTMMBean extends. It defines no toString,
 * equals or hashCode, so instances compare by identity.
 */
package com.zalbelix.biz.cp.cloudservermodel.esdk;

public class EsdkBaseBean {

    // 设备esn号
    private String deviceId;

    private String onLineStatus;

    private String dataSource;

    private String mac;

    /**
     * Stored as free text rather than as the MuteControl enum; this class does no mapping to those
     * constants.
     */
    private String muteControl;

    private String typeId;

    /**
     * Kept as a raw string; no format is parsed or enforced here.
     */
    private String time;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
