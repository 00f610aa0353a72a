/*
 * Holds the OTA details of a BLE device, bound from JSON through fastjson key annotations. These
 * cover a session, activity and resume flags, hardware and software types and versions, a device
 * version string, an OTA-capable value, a MAC and a module type. The flag-like values are not all
 * one type: isOtaActive and isOtaResume are ints, while isOtaAble is a String, so callers must
 * compare them differently.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to get_device_ble_ota_info_req.
 */
public class GetBleOtaInfoResp extends BasicResp {

    @JSONField(name = "devId")
    private String devId;

    /**
     * session is an int, 0 when the reply omits it.
     */
    @JSONField(name = "session")
    private int session;

    /**
     * An int flag as sent; the class does not limit it to 0 or 1.
     */
    @JSONField(name = "isOtaActive")
    private int isOtaActive;

    @JSONField(name = "isOtaResume")
    private int isOtaResume;

    @JSONField(name = "hwType")
    private String hwType;

    @JSONField(name = "hwVersion")
    private String hwVersion;

    @JSONField(name = "swType")
    private String swType;

    @JSONField(name = "swVersion")
    private String swVersion;

    /**
     * devVers is a String kept apart from hwVersion and swVersion and stored unchanged.
     */
    @JSONField(name = "devVers")
    private String devVers;

    /**
     * Held as a String, unlike the other two is-prefixed fields, which are ints; null if absent.
     */
    @JSONField(name = "isOtaAble")
    private String isOtaAble;

    /**
     * A lower-case mac key, matching OneKeyConnectDeviceAddNotify.Configured rather than the
     * upper-case MAC key used elsewhere.
     */
    @JSONField(name = "mac")
    private String mac;

    /**
     * moduleType is an int code; its values are not interpreted here.
     */
    @JSONField(name = "moduleType")
    private int moduleType;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getIsOtaActive() {
        return isOtaActive;
    }

    public void setIsOtaActive(int isOtaActive) {
        this.isOtaActive = isOtaActive;
    }

    public int getIsOtaResume() {
        return isOtaResume;
    }

    public void setIsOtaResume(int isOtaResume) {
        this.isOtaResume = isOtaResume;
    }

    public String getHwType() {
        return hwType;
    }

    public void setHwType(String hwType) {
        this.hwType = hwType;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getSwType() {
        return swType;
    }

    public void setSwType(String swType) {
        this.swType = swType;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getDevVers() {
        return devVers;
    }

    public void setDevVers(String devVers) {
        this.devVers = devVers;
    }

    public String getIsOtaAble() {
        return isOtaAble;
    }

    public void setIsOtaAble(String isOtaAble) {
        this.isOtaAble = isOtaAble;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * Prints all twelve of its own fields but not the inherited reply fields from
     * super.toString().
     */
    @Override
    public String toString() {
        return "GetBleOtaInfoResp{" +
                "devId=" + devId +
                ", session=" + session +
                ", isOtaActive=" + isOtaActive +
                ", isOtaResume=" + isOtaResume +
                ", hwType=" + hwType +
                ", hwVersion=" + hwVersion +
                ", swType=" + swType +
                ", swVersion=" + swVersion +
                ", devVers=" + devVers +
                ", isOtaAble=" + isOtaAble +
                ", mac=" + mac +
                ", moduleType=" + moduleType +
                '}';
    }
}
