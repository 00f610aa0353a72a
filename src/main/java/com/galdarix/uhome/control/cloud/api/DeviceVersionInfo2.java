/*
 * Serializable carrier for the software, hardware and device version strings plus module type and
 * host MAC, reported through CloudDevice.updateVersion and CloudDeviceManager.updateVersion. The
 * module type is kept as one of two fixed names, and the MAC decides which one getType reports.
 */
package com.galdarix.uhome.control.cloud.api;

import com.galdarix.library.common.util.StringUtil;

import java.io.Serializable;

/**
 * 设备版本信息
 */
public class DeviceVersionInfo2 implements Serializable {
    private static final String MODULE_BLE_MESH = "blemeshmodule";
    private static final String MODULE_BLE_SDK = "blesdkmodule";

    /**
     * 软件类型
     */
    private String softType;
    /**
     * 软件版本
     */
    private String softVer;

    /**
     * 硬件类型
     */
    private String hardType;

    /**
     * 硬件版本
     */
    private String hardVer;

    /**
     * 设备版本
     */
    private String devVers;
    /**
     * 模组类型
     */
    private String type;
    /**
     * 主机MAC
     */
    private String mac;

    public String getSoftType() {
        return softType;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getHardType() {
        return hardType;
    }

    public void setHardType(String hardType) {
        this.hardType = hardType;
    }

    public String getHardVer() {
        return hardVer;
    }

    public void setHardVer(String hardVer) {
        this.hardVer = hardVer;
    }

    public String getDevVers() {
        return devVers;
    }

    public void setDevVers(String devVers) {
        this.devVers = devVers;
    }

    public String getType() {
        // A blank MAC overrides whatever setType stored: setType(2) with a null mac still returns
        // blemeshmodule. With a MAC set and setType never called, this returns null.
        if(StringUtil.isBlank(mac)){
            return MODULE_BLE_MESH;
        }
        return type;
    }

    /**
     * 模组类型：2 为sdk模组，其它为mesh模组
     */
    public void setType(int type) {
        // Maps the int to a name: 2 gives blesdkmodule, and any other value, including 0, gives
        // blemeshmodule.
        this.type = type == 2 ? MODULE_BLE_SDK : MODULE_BLE_MESH;
    }

    public String getMac() {
        // A blank MAC reads as an empty string, never null.
        if(StringUtil.isBlank(mac)){
            return "";
        }
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so mac and type may differ from what the getters return.
        return "DeviceVersionInfo{" + "softType='" + softType + '\'' + ", " + "softVer='" + softVer + '\'' + ", " + 
                "hardType='" + hardType + '\'' + ", " + "hardVer='" + hardVer + '\'' + ", " + "devVers='" + devVers + 
                '\'' + ", " + "type='" + type + '\'' + ", " + "mac='" + mac + '\'' + '}';
    }
}
